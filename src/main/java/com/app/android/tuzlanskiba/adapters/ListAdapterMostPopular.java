/*
 * Same row layout and tap behaviour as ListAdapter, but colored by post slug through
 * Const.getColorBySlug. Dates are parsed only as "yyyy-MM-dd HH:mm:ss" in the device time zone.
 * The age step sits inside a try block, so any exception there is logged and the row keeps
 * whatever date text its view already had.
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

public class ListAdapterMostPopular extends ArrayAdapter<PostsData> {
    public ListAdapterMostPopular(Context context, int resource) {
        super(context, resource);
    }

    public ListAdapterMostPopular(Context context, ArrayList<PostsData> posts) {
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

            if(date != null) {
                // Expects dates such as "yyyy-MM-dd HH:mm:ss" with no zone; the retry below uses
                // the same pattern.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    d = df.parse(post.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();

                    df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    try {
                        d = df.parse(post.getDate());
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                }


                Calendar cal = Calendar.getInstance();
                try {

                    // If both parses failed, d is null and this line throws; the catch then skips
                    // the label and its rounded background.
                    float seconds = (cal.getTimeInMillis() / 1000) - (d.getTime() / 1000);



                    // Integer division after the cast. For example, 90000 s gives "1d" and 7200 s
                    // gives "2h".
                    int d2 = (int) seconds / 60 / 60 / 24;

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
                        // Recomputes the day count with float division, which matches d2 for ages
                        // of at least one day.
                        d2 = (int) (seconds / 60 / 60 / 24);

                        date.setText(d2 + "d");
                    }

                    date.setBackgroundResource(R.drawable.rounded_corner);
                }
                catch (Exception e)
                {
                    Log.e("TEST", "Date parse error");
                }
            }

            if(title != null) {
                String titleD = null;
                try {
                    titleD =   new String(post.getTitle().getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e("utf8", "conversion", e);
                }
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
            if(colorBackLayout != null) {

                // The color comes from the slug here, not the categories, and is used for both the
                // background and the rounded corners.
                colorBackLayout.setBackgroundColor(Const.getColorBySlug(getContext(),post.getSlug()));
                Const.setRoundedCorners(colorBackLayout, Const.getColorBySlug(getContext(),post.getSlug()));
            }
        }

        final Date finalD = d;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),PostDetailsActivity.class);
               // Only NEW_TASK is set, so an existing PostDetailsActivity in the task is not
               // cleared to the top.
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(finalD != null)
                    intent.putExtra("DATE",finalD.getTime());
                intent.putExtra("postData",post);
                getContext().startActivity(intent);
            }
        });
        // Return the completed view to render on screen
        return convertView;
    }
}
