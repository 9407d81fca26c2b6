/*
 * ArrayAdapter that shows each post as a row with a relative age label ("m", "h" or "d"), a
 * cleaned title and a background colored by category. Tapping a row opens PostDetailsActivity with
 * the post and its time in milliseconds. Dates are parsed first as "yyyy-MM-dd'T'HH:mm:ssZ", then
 * as "yyyy-MM-dd HH:mm:ss" in the device time zone. Row views are reused through convertView.
 */
package com.app.android.tuzlanskiba.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.activities.PostDetailsActivity;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.PostsData;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ListAdapter extends ArrayAdapter<PostsData> {
    /**
     * Whatever resource is passed in, getView always inflates R.layout.mostpopularitem.
     */
    public ListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public ListAdapter(Context context, ArrayList<PostsData> posts) {
        super(context, 0, posts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Get the data item for this position
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.mostpopularitem, null);
        }

       final PostsData post = getItem(position);

        Date d = null;
        if(post != null)
        {
            TextView date = (TextView) convertView.findViewById(R.id.date);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            RelativeLayout colorBackLayout = (RelativeLayout) convertView.findViewById(R.id.colorBack);

            // Each view lookup may return null if the layout lacks that id, so each part of the
            // row is guarded on its own.
            if(date != null) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

                try {
                    d = df.parse(post.getDate());
                } catch (ParseException e) {
                    // Fallback for dates without the T or a zone, read in the device's default
                    // time zone.
                    df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    try {
                        d = df.parse(post.getDate());
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                }

                if(d != null)
                {

                    Calendar cal = Calendar.getInstance();

                    // Both times are cut to whole seconds before they are subtracted, and the
                    // result is stored as a float.
                    float seconds = (cal.getTimeInMillis() / 1000) - (d.getTime() / 1000);



                    // The cast applies to seconds before the divisions, so this is integer
                    // division. For example, 200000 s becomes 3333 minutes, then 55 hours, then 2
                    // days, shown as "2d".
                    int d2 = (int) seconds / 60 / 60 / 24;

                    // Ages under one day: 5400 s gives 90 minutes and 1.5 hours, shown as "1h";
                    // 1800 s gives 0.5 hours, shown as "30m". A date in the future gives negative
                    // seconds and a negative minute label, for example "-5m".
                    if(d2 < 1)
                    {
                        float minutes = seconds / 60;

                        float hours = minutes / 60;

                        if(hours < 1) {
                            date.setText((int) minutes + "m");
                        }
                        else {
                            date.setText((int) hours + "h");
                        }


                    }
                    else
                    {
                        // Float division followed by truncation, which gives the same day count as
                        // above for these ages of one day or more.
                        d2 = (int) (seconds / 60 / 60 / 24);

                        date.setText(d2 + "d");
                    }

                    date.setBackgroundResource(R.drawable.rounded_corner);
                }
            }


            if(title != null) {                //  Text parsing
                String titleD = null;
                try {
                    titleD =   new String(post.getTitle().getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e("utf8", "conversion", e);
                }
                // The same entity replacements as the pager titles: curly quotes, en dash and
                // ellipsis become plain ASCII characters.
                titleD = titleD.replace("&#8216;","'");
                titleD = titleD.replace("&#8217;","'");
                titleD = titleD.replace("&#8220;","\"");
                titleD = titleD.replace("&#8221;","\"");
                titleD = titleD.replace("&#8217;","'");
                titleD = titleD.replace("&#8217;","'");
                titleD = titleD.replace("&#8211;","-");
                titleD = titleD.replace("&#8230;","...");

                title.setText(titleD);
            }
            Log.d("TEST", "CATEGORY: "+ post.getCategories());
            if(colorBackLayout != null) {

                // The category color is applied both as the flat background and through
                // Const.setRoundedCorners.
                colorBackLayout.setBackgroundColor(Const.getColor(getContext(),post.getCategories()));
                Const.setRoundedCorners(colorBackLayout, Const.getColor(getContext(),post.getCategories()));
            }

        }

        // The listener captures the date value; it is null when neither pattern parsed, and then
        // no DATE extra is sent.
        final Date finalD = d;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),PostDetailsActivity.class);
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }catch(Exception e)
                {
                    Log.e("Error","Cannot set flag new task");
                }
                // CLEAR_TOP finishes any activities above an existing PostDetailsActivity in the
                // task before delivering the intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("postData",post);
                if(finalD != null)
                    intent.putExtra("DATE",finalD.getTime());
                getContext().startActivity(intent);
            }
        });
        // Return the completed view to render on screen
        return convertView;
    }
}
