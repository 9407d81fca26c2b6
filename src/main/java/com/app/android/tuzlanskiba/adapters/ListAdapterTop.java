/*
 * Fills rows of a list with PostsData items, each showing a short age label, a cleaned-up title
 * and a category color. getView reuses the supplied row view or inflates mostpopularitem, then
 * looks up the date, title and colorBack views and fills each one it finds. The age label is only
 * set for posts from the current month and year that are zero or one day old. The title text and
 * the background both take their color from Const.getColor for the post's categories.
 */
package com.app.android.tuzlanskiba.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.PostsData;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ListAdapterTop extends ArrayAdapter<PostsData> {

    /**
     * Starts with an empty item list; the layout resource is handed to ArrayAdapter, but the
     * overridden getView inflates its own layout instead.
     */
    public ListAdapterTop(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Passes 0 as the resource because the overridden getView never uses ArrayAdapter's default
     * row inflation.
     */
    public ListAdapterTop(Context context, ArrayList<PostsData> posts) {
        super(context, 0, posts);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        PostsData post = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflating with a null parent builds the row without the parent's layout parameters;
            // a non-null convertView is reused and its views are refilled below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.mostpopularitem, null);
        }
        // A null item leaves the row view as it is and returns it.
        if (post != null) {
            // Lookup view for data population
            TextView date = (TextView) convertView.findViewById(R.id.date);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            RelativeLayout colorBack = (RelativeLayout) convertView.findViewById(R.id.colorBack);

            if (date != null) {
                // Populate the data into the template view using the data object
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // parse reads from the start of the string and needs the yyyy-MM-dd HH:mm:ss
                // layout; a post date in another layout throws ParseException.
                Date date1 = null;
                try {
                    // On a parse failure date1 stays null and no age is shown.
                    date1 = formatter.parse(post.getDate());
                } catch (ParseException e) {

                    e.printStackTrace();
                }
                if (date1 != null) {
                    SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    SimpleDateFormat spf2 = new SimpleDateFormat("HH:mm");
                    DateFormat dateFormat = new SimpleDateFormat("dd");
                    DateFormat monthFormat = new SimpleDateFormat("MM");
                    DateFormat yearFormat = new SimpleDateFormat("yyyy");
                    DateFormat hourFormat = new SimpleDateFormat("HH");
                    // Today's day, month, year and hour are formatted as two- or four-digit
                    // strings so they can be compared with the same fields of the post date.
                    Calendar cal = Calendar.getInstance();
                    String currentTime = dateFormat.format(cal.getTime());
                    String currentTimeMonth = monthFormat.format(cal.getTime());
                    String currentTimeYear = yearFormat.format(cal.getTime());
                    String currentTimeHour = hourFormat.format(cal.getTime());

                    String newsTime = dateFormat.format(date1);
                    String newsTimemonth = monthFormat.format(date1);
                    String newsTimeyear = yearFormat.format(date1);
                    String newsTimehour = hourFormat.format(date1);

                    // Only posts from the current year and month get a label; e.g. today being day
                    // 15 at hour 17 and a post from day 15 at hour 9 gives 0 days and the text
                    // "8h", while a post from day 14 gives "1d". Any other day difference sets no
                    // text.
                    if (currentTimeYear.equals(newsTimeyear) && currentTimeMonth.equals(newsTimemonth)) {
                        if (Integer.parseInt(currentTime) - Integer.parseInt(newsTime) < 3) {
                            if (Integer.parseInt(currentTime) - Integer.parseInt(newsTime) == 0) {
                                date.setText((Integer.parseInt(currentTimeHour) - Integer.parseInt(newsTimehour)) + "h");
                            } else if (Integer.parseInt(currentTime) - Integer.parseInt(newsTime) == 1) {
                                date.setText("1d");
                            }
                        }
                    }
                }
            }
            if (title != null) {

                String feedname = "";
                try {
                    // getBytes uses the platform default charset and the bytes are decoded as
                    // UTF-8, so the title comes back unchanged when the default is UTF-8; a null
                    // title throws NullPointerException here.
                    feedname = new String(post.getTitle().getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    Log.e("utf8", "conversion", e1);
                }
                // Numeric HTML character references left in the title are replaced with the plain
                // ASCII punctuation given, one reference per call.
                feedname = feedname.replace("&#8216;", "'");
                feedname = feedname.replace("&#8217;", "'");
                feedname = feedname.replace("&#8220;", "\"");
                feedname = feedname.replace("&#8221;", "\"");
                feedname = feedname.replace("&#8217;", "'");
                feedname = feedname.replace("&#8217;", "'");
                feedname = feedname.replace("&#8211;", "-");
                feedname = feedname.replace("&#8230;", "...");
                title.setText(feedname);
                // The title text and the colorBack background share the color Const.getColor picks
                // for the post's categories.
                title.setTextColor(Const.getColor(getContext(), post.getCategories()));
            }
            if (colorBack != null) {
                colorBack.setBackgroundColor(Const.getColor(getContext(), post.getCategories()));
                Const.setRoundedCorners(colorBack, Const.getColor(getContext(), post.getCategories()));
            }

        }
        // Return the completed view to render on screen
        return convertView;
    }
}
