/*
 * Adapter that shows posts as rows grouped under sticky category headers, and opens a post's
 * detail screen when its row is tapped. getView builds each row from the post at its position: a
 * cleaned-up title, an age label computed from the post's date string, and a thumbnail loaded with
 * Picasso. getHeaderView and getHeaderId let the sticky-header list put one header over each run
 * of adjacent posts in the same category, colouring the header line by category name. The
 * SectionIndexer methods read two section arrays; the only code here that assigns them is clear(),
 * which sets both to empty.
 */
package com.app.android.tuzlanskiba.adapters;

import android.content.Context;
import android.content.Intent;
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

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TestBaseAdapterTopFeed extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private final Context mContext;
    /**
     * The caller's list, kept by reference. Every method reads it live, so changes the caller
     * makes appear once notifyDataSetChanged prompts the list to re-query.
     */
    private ArrayList<PostsData> mPosts;
    private LayoutInflater mInflater;
    /**
     * Start position of each section, paired index by index with mSectionLetters.
     * getSectionForPosition's scan relies on these being in ascending order.
     */
    private int[] mSectionIndices;
    private Character[] mSectionLetters;


    public TestBaseAdapterTopFeed(Context context, ArrayList<PostsData> posts) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPosts = posts;
    }

    @Override
    public int getCount() {
        return mPosts.size();
    }

    @Override
    public Object getItem(int position) {
        return mPosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call inflates a new row from R.layout.item_feed and does not read convertView. With an
     * empty list, the row is returned unfilled and without a click listener.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_feed, parent, false);

        ViewHolder holder = new ViewHolder();

        if(mPosts.size()!=0) {
            view = mInflater.inflate(R.layout.item_feed, parent, false);
            holder.text = (TextView) view.findViewById(R.id.feed);
            holder.image = (ImageView) view.findViewById(R.id.imageView);

            Date date = null;

            String title = null;

            try {
                // Encodes the title with the platform default charset and decodes it as UTF-8. On
                // Android the default is UTF-8, so the text normally comes back unchanged.
                title = new String(mPosts.get(position).getTitle().getBytes(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("utf8", "conversion", e);
            }

            // Replaces a fixed set of HTML numeric character references with ASCII quotes, a
            // hyphen and three dots. Any other entity is shown as written.
            title = title.replace("&#8216;", "'");

            title = title.replace("&#8217;", "'");
            title = title.replace("&#8220;", "\"");
            title = title.replace("&#8221;", "\"");
            title = title.replace("&#8217;", "'");
            title = title.replace("&#8217;", "'");
            title = title.replace("&#8211;", "-");
            title = title.replace("&#8230;", "...");

            holder.text.setText(title);

            holder.date = (TextView) view.findViewById(R.id.date);

            String dob_var = mPosts.get(position).getDate();

            // Post dates must match this pattern; a failed parse leaves date null, and the row
            // then shows no age and opens the post without a date.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date = f.parse(dob_var);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar currentTime = Calendar.getInstance();

            // Both values are whole seconds since the epoch, so after the subtraction below
            // timePass holds the post's age in seconds. For example, a post from five hours ago
            // gives 18000.
            float timePass = currentTime.getTimeInMillis() / 1000L;
            Log.d("TEST", "DATE: "+date);

            if (date != null) {
                // The cast truncates the age before the integer divisions, so the hours branch
                // covers ages below 86400 s. For example, 18000 s gives 0 and shows "prije 5h",
                // while 108000 s (30 hours) gives 1 and takes the days branch, where 1.25 rounds
                // to "prije 1d". A date in the future gives a negative age, lands in the hours
                // branch and shows a negative count.
                timePass -= date.getTime() / 1000L;

                // under one day old: show hours, otherwise days
                if ((int) timePass / 60 / 60 / 24 < 1) {
                    holder.date.setText("prije "+Math.round(timePass / 60.0F / 60.0F)+"h");
                } else {
                    holder.date.setText("prije "+Math.round(timePass / 60.0F / 60.0F / 24.0F)+"d");
                }
            }

            // For the first load, Const.stringByAddingPercentEscapesUsingEncoding percent-escapes
            // the URL, and the raw URL is used if that throws. Any other failure in this block is
            // only logged.
            try {
                String post_thumbnail = mPosts.get(position).getPost_thumbnail();
                String Url = null;
                try {
                    Url =  Const.stringByAddingPercentEscapesUsingEncoding(post_thumbnail);
                }catch (Exception e){
                    Url = mPosts.get(position).getPost_thumbnail();
                }
                Picasso.with(mContext).load(Url).centerCrop().fit().placeholder(R.mipmap.temp).into(holder.image);
            } catch (Exception e) {
                Log.e("TEST", "problem sa učitavanjem slike");
            }

            // For a non-null thumbnail, the image is requested again with the unescaped URL.
            // Picasso cancels an earlier request on the same ImageView, so this second URL is the
            // one that ends up displayed.
            if (mPosts.get(position).getPost_thumbnail() != null) {
                Picasso.with(mContext).load(mPosts.get(position).getPost_thumbnail()).centerCrop().fit().placeholder(R.mipmap.temp).into(holder.image);
            }

            final Date finalDate = date;
            // The listener captures position and finalDate when the row is bound but rereads
            // mPosts when tapped. If the list changes after binding, the tap sends the post now at
            // that index.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PostDetailsActivity.class);
                    // Without this flag, startActivity fails when mContext is not an Activity, for
                    // example an application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (finalDate != null)
                        intent.putExtra("DATE", finalDate.getTime());
                    // The post is sent as Serializable, so PostsData must be serializable for this
                    // extra to work.
                    intent.putExtra("postData", mPosts.get(position));

                    mContext.startActivity(intent);
                }
            });
            view.setTag(holder);
        }
        return view;
    }

    /**
     * Builds the header for the category of the post at position. The line colour is chosen by an
     * exact, case-sensitive match on the category name, and several names share a colour; for
     * example, Sport, Nogomet, Košarka, Rukomet, Tenis and Ostali sportovi all use R.color.spo. A
     * name that matches no branch keeps the layout's default colour.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.list_selector, parent, false);
        // MeasureSpec value 0 means UNSPECIFIED with size 0, so the header is measured at its
        // natural size.
        view.measure(0, 0);

        if(mPosts.size()!=0) {
            HeaderViewHolder holder = new HeaderViewHolder();
            holder.text = (TextView) view.findViewById(R.id.title);
            holder.line = view.findViewById(R.id.view);

            view.setTag(holder);

            holder.text.setText(mPosts.get(position).getCategories());

            if (mPosts.get(position).getCategories().equals("Evropa")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.oko));
            } else if (mPosts.get(position).getCategories().equals("Region")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.oko));
            } else if (mPosts.get(position).getCategories().equals("Svijet")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.oko));
            } else if (mPosts.get(position).getCategories().equals("Čaršija")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.car));
            } else if (mPosts.get(position).getCategories().equals("Infoteka")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.inf));
            } else if (mPosts.get(position).getCategories().equals("Ekonomija")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.eko));
            } else if (mPosts.get(position).getCategories().equals("Sport")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.spo));
            } else if (mPosts.get(position).getCategories().equals("Nogomet")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.spo));
            } else if (mPosts.get(position).getCategories().equals("Košarka")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.spo));
            } else if (mPosts.get(position).getCategories().equals("Rukomet")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.spo));
            } else if (mPosts.get(position).getCategories().equals("Tenis")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.spo));
            } else if (mPosts.get(position).getCategories().equals("Ostali sportovi")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.spo));
            } else if (mPosts.get(position).getCategories().equals("Lifestyle")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.lif));
            } else if (mPosts.get(position).getCategories().equals("Zanimljivosti")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.zan));
            } else if (mPosts.get(position).getCategories().equals("Crna hronika")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            } else if (mPosts.get(position).getCategories().equals("Video NET")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.video));
            } else if (mPosts.get(position).getCategories().equals("Maksuzija")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.maksuzija));
            } else if (mPosts.get(position).getCategories().equals("Ostalo")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
            } else if (mPosts.get(position).getCategories().equals("Magazin")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
            } else if (mPosts.get(position).getCategories().equals("Automoto")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
            } else if (mPosts.get(position).getCategories().equals("SchiTech")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
            } else if (mPosts.get(position).getCategories().equals("Zdravlje")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
            } else if (mPosts.get(position).getCategories().equals("Recept dana")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
            } else if (mPosts.get(position).getCategories().equals("Životinje")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
            } else if (mPosts.get(position).getCategories().equals("Sexy")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
            } else if (mPosts.get(position).getCategories().equals("Mix")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
            } else if (mPosts.get(position).getCategories().equals("O nama")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.onama));
            } else if (mPosts.get(position).getCategories().equals("Marketing")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mark));
            }

        } else {
            // With no posts, the list_selector1 layout is returned with no text or colour set.
            view = mInflater.inflate(R.layout.list_selector1, parent, false);
        }
        return view;
    }

    /**
     * Adjacent posts whose category strings have equal hashes share one header. String.valueOf
     * turns a null category into the text "null", so posts without a category share a header id
     * instead of throwing here.
     */
    @Override
    public long getHeaderId(int position) {
        return String.valueOf(mPosts.get(position).getCategories()).hashCode();
    }

    /**
     * Clamps section into range before the lookup. With indices {0, 4, 9}, section 5 becomes 2 and
     * returns 9, and section -1 becomes 0 and returns 0. Empty indices return 0.
     */
    @Override
    public int getPositionForSection(int section) {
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

    /**
     * Returns the last section whose start is at or before position, found by scanning for the
     * first start past it. With {0, 4, 9}, position 5 stops at i = 2 and returns 1, and position
     * 12 passes every start and returns 2. A position before the first start returns -1.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * Empties only the section arrays. mPosts keeps its items, so the rows still show after the
     * notify.
     */
    public void clear() {
        mSectionIndices = new int[0];
        mSectionLetters = new Character[0];
        notifyDataSetChanged();
    }

    /**
     * References to one row's views, stored as that row's tag.
     */
    class ViewHolder {
        TextView text;
        TextView date;
        ImageView image;
    }

    class HeaderViewHolder {
        TextView text;
        View line;
    }

}
