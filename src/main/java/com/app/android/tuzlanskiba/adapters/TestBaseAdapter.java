/*
 * Backs a sticky-header list whose data is mPosts, a list of category maps each holding a "title"
 * and a "posts" list, with Const turning a flat row position into a PostsData and into a category
 * index. getView builds a new row on every call: a blank layout when no post sits at the position,
 * otherwise an item_feed row with a cleaned title, a relative date label, a Picasso thumbnail and
 * a click that opens PostDetailsActivity. getHeaderView builds a category header with an
 * upper-cased title, a category-colored line and a progress bar shown while that category has no
 * posts. The row count is fixed at 29.
 */
package com.app.android.tuzlanskiba.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.activities.PostDetailsActivity;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TestBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private final Context mContext;
    private LayoutInflater mInflater;
    private int currentPage = 0;

    private CountDownTimer timer;
    private CountDownTimer timer1;
    private FragmentManager fManager;

    //sections
    private String mSectionLetters;
    private int[] mSectionIndices;
    /**
     * ArrayList in which we put data
     */
    private ArrayList<HashMap<String, Object>> mPosts;
    private ViewPager mPager;

    public TestBaseAdapter(Context context, ArrayList<HashMap<String, Object>> al, FragmentManager fmanager){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The list is kept by reference, so changes the caller makes to it show up on the next
        // redraw.
        mPosts = al;
        fManager = fmanager;
    }

    /**
     * A null result means no post sits at this position, and getView then returns the blank
     * layout.
     */
    private PostsData getItemForPosition(int position){
        return Const.getItemForPosition(position, mPosts);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        boolean item = getItemForPosition(position)!=null;
        // The supplied convertView is ignored, so each call inflates fresh views.
        convertView = mInflater.inflate(R.layout.empty_layout, parent, false);

        if (convertView != null && !item) {//empty layout
        } else { // item layout
            holder = new ViewHolder();
            final PostsData currentItem = getItemForPosition(position);
            if (currentItem != null) {
                // The blank view inflated above is replaced by the item layout once a post is
                // found.
                convertView = mInflater.inflate(R.layout.item_feed, parent, false);
                holder.text = (TextView) convertView
                        .findViewById(R.id.feed);
                holder.image = (ImageView) convertView.findViewById(R.id.imageView);
                //sets title
                String feedname = "";
                try {
                    feedname = new String(currentItem.getTitle().getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    Log.e("utf8", "conversion", e1);
                }

                // Numeric HTML character references are replaced with the plain ASCII punctuation
                // given, the same way as in ListAdapterTop.
                feedname = feedname.replace("&#8216;", "'");
                feedname = feedname.replace("&#8217;", "'");
                feedname = feedname.replace("&#8220;", "\"");
                feedname = feedname.replace("&#8221;", "\"");
                feedname = feedname.replace("&#8217;", "'");
                feedname = feedname.replace("&#8217;", "'");
                feedname = feedname.replace("&#8211;", "-");
                feedname = feedname.replace("&#8230;", "...");
                holder.text.setText(feedname);
                //set date
                holder.date = (TextView) convertView
                        .findViewById(R.id.date);
                Date date = null;
                // The post date must carry a literal T between date and time and a time zone that
                // the Z pattern accepts, such as +0100.
                final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                final SimpleDateFormat spf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                final SimpleDateFormat spf2 = new SimpleDateFormat("HH:mm");
                try {
                    date = formatter.parse(currentItem.getDate());
                    Calendar c1 = Calendar.getInstance(); // today
                    Calendar temp = Calendar.getInstance();
                    temp.setTime(date);
                    Calendar yesterday;
                    yesterday = Calendar.getInstance();
                    yesterday.add(Calendar.DATE, -1);
                    // Day-of-year is compared together with the year so the same day in another
                    // year is not taken as today; today's posts show only the time after the
                    // label.
                    if (temp.get(Calendar.YEAR) == c1.get(Calendar.YEAR) && temp.get(Calendar.DAY_OF_YEAR) == c1.get(Calendar.DAY_OF_YEAR)) {

                        holder.date.setText("Danas u " + spf2.format((date)));
                    } else if (temp.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && temp.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
                        // Yesterday is found by subtracting one calendar day, which handles month
                        // and year boundaries.
                        holder.date.setText("Jučer u " + spf2.format((date)));
                    } else {
                        // Posts older than yesterday show the full dd.MM.yyyy HH:mm date.
                        holder.date.setText(spf.format((date)));
                        // Debug output of the post date and of today and yesterday as day.month,
                        // where Calendar months count from 0.
                        Log.d("TEST", "DATE: " + date);
                        Log.d("TEST", "TODAY: " + c1.get(Calendar.DAY_OF_MONTH) + "." + c1.get(Calendar.MONTH));
                        Log.d("TEST", "YESTERDAY: " + yesterday.get(Calendar.DAY_OF_MONTH) + "." + yesterday.get(Calendar.MONTH));
                        Log.d("TEST", "DATE DAY OF MONTH: " + temp.get(Calendar.DAY_OF_MONTH));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    // An unparsable date clears the label and leaves date null, so the click
                    // opens the post without a date.
                    holder.date.setText("");
                }

                //set image
                try {
                    String url = currentItem.getPost_thumbnail();
                    String urlx = null;
                    try {
                        // If percent-escaping the thumbnail URL throws, the raw URL is loaded
                        // instead.
                        urlx = Const.stringByAddingPercentEscapesUsingEncoding(url);
                    } catch (Exception e) {
                        urlx = currentItem.getPost_thumbnail();
                    }
                    // fit scales the image to the ImageView's bounds and centerCrop fills them by
                    // cropping; the placeholder shows while the image loads.
                    Picasso.with(mContext)
                            .load(urlx)
                            .centerCrop()
                            .fit()
                            .placeholder(R.mipmap.temp)
                            .into(holder.image);
                } catch (Exception e) {
                    // Any other exception from building the request is only logged, leaving the
                    // image view as the layout defines it.
                    Log.e("TEST", "problem sa učitavanjem slike");
                }

                // date is reassigned above, so a final copy is needed for the click listener to
                // capture it.
                final Date dateForDetails = date;
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, PostDetailsActivity.class);
                        // mContext may be any Context, and starting an activity from outside an
                        // Activity needs the new-task flag.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The date travels as milliseconds since the epoch under "DATE"; the post
                        // goes as an extra, which needs PostsData to be Serializable or
                        // Parcelable.
                        if (dateForDetails != null)
                            i.putExtra("DATE", dateForDetails.getTime());
                        i.putExtra("postData", currentItem);
                        mContext.startActivity(i);
                    }
                });
                convertView.setTag(holder);
            }
        }
        return convertView;
    }
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Like getView, the header ignores convertView and inflates a new view on each call.
        final HeaderViewHolder holder;
        holder = new HeaderViewHolder();
        View current;
        current = mInflater. inflate(R.layout.list_selector, parent, false);
        holder.text = (TextView) current.findViewById(R.id.title);
        holder.line = current.findViewById(R.id.view);
        current.setTag(holder);
        final int category = Const.getCategoryForPosition(position, mPosts);
        // A category index past the end is clamped to the last map; e.g. with 5 maps, index 7
        // reads map 4.
        String setHeaderTitle = ((String) mPosts.get(category>=mPosts.size()? mPosts.size()-1 : category).get("title")).toUpperCase();
        holder.text.setText(setHeaderTitle);
        // Colors are keyed from 1, so the map at index 0 takes color 1.
        int param = Const.getColor(mContext, category + 1);
        holder.line.setBackgroundColor(param);
        ArrayList<PostsData> tmpposts;
        tmpposts = (ArrayList<PostsData>) mPosts.get(category >= mPosts.size() ? mPosts.size() - 1 : category).get("posts");
        // The header's progress bar stays visible while the category's post list is empty and is
        // hidden once it has posts.
        if (tmpposts.size() == 0) {
            current.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        } else {
            current.findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
        return current;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows sharing a category index share one sticky header.
        return Const.getCategoryForPosition(position, mPosts);
    }

    public void clear() {

    }
    @Override
    public int getCount() {
        // The count does not depend on mPosts; positions with no post render the blank layout.
        return 29;
    }

    @Override
    public Object getItem(int position) {
        // Rows read their data through getItemForPosition, not through this method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    static class ViewHolder {
        TextView text;
        TextView date;
        ImageView image;
    }

    static class HeaderViewHolder {
        TextView text;
        View line;
    }

    /**
     * SECTIONS
     */

    @Override
    public int getPositionForSection(int section) {
        // With no sections every lookup maps to position 0; other section numbers are clamped into
        // range before indexing.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section just before the first start index greater than position; e.g. with
        // starts {0, 4, 9}, position 6 stops at i = 2 and gives 1, and a position past the last
        // start gives the last section.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        // The whole mSectionLetters string is returned as a single section label.
        return new String[]{mSectionLetters};
    }
}
