/*
 * Binds a list of PostsData to a sticky-header list. Each row shows a post's title, upper-cased
 * category, date and thumbnail, and tapping the row opens PostDetailsActivity with that post.
 * Consecutive posts whose categories start with the same character form one group: getHeaderId
 * returns that character, and getHeaderView draws the category name over a coloured line. The
 * section arrays used for fast scrolling are derived from mPosts only in the constructor and in
 * restore(), while clear() empties them; getCount, getView and the header methods always read
 * mPosts directly.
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * SectionIndexer answers fast-scroll queries from mSectionIndices and mSectionLetters, and
 * StickyListHeadersAdapter adds the header id and header view methods on top of the usual
 * BaseAdapter row methods.
 */
public class TestBaseAdapterFeed1 extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private LayoutInflater mInflater;
    private final Context mContext;
    /**
     * Held as given and read on every call, so each post needs a non-empty categories string for
     * the section and header-id code, which calls charAt(0) on it.
     */
    private ArrayList<PostsData> mPosts;
    /**
     * Start position of each run of posts whose categories share a first character, in list order.
     */
    private int[] mSectionIndices;
    /**
     * Parallel to mSectionIndices: the first category character at each section start.
     */
    private Character[] mSectionLetters;


    public TestBaseAdapterFeed1(Context context, ArrayList<PostsData> posts) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mPosts = posts;
        // The indices must be built first, because getSectionLetters reads mSectionIndices.
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
    }

    /**
     * Walks the list once and records a new index whenever the first category character differs
     * from the previous post's. For example, categories Sport, Svijet, Region, Sport give first
     * characters S, S, R, S and indices [0, 2, 3]. The same letter appearing again later starts a
     * separate section, and an empty list gives an empty array.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<>();
        if(mPosts.size() != 0) {
            char lastFirstChar = mPosts.get(0).getCategories().charAt(0);
            sectionIndices.add(0);
            for (int i = 1; i < mPosts.size(); i++) {
                if (mPosts.get(i).getCategories().charAt(0) != lastFirstChar) {
                    lastFirstChar = mPosts.get(i).getCategories().charAt(0);
                    sectionIndices.add(i);
                }
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Looks up the first category character at each section start, so indices [0, 2, 3] from the
     * example above give S, R, S.
     */
    private Character[] getSectionLetters() {
        Character[] letters = new Character[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = mPosts.get(mSectionIndices[i]).getCategories().charAt(0);
        }
        return letters;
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
        // Ids simply follow positions, so they change whenever items shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // This row is returned only when mPosts is empty; in that case it is a bare inflated
        // item_feed1 with no data bound.
        View convertView1 = mInflater.inflate(R.layout.item_feed1, parent, false);
        ViewHolder holder = new ViewHolder();

        if(mPosts.size() == 0) {

        }else {



            // A fresh row is inflated on every call, and the holder is filled from it directly
            // rather than read back from a tag.
            convertView = mInflater.inflate(R.layout.item_feed1, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.feed);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            String utf8String = null;


            try {
                byte[] bytes = mPosts.get(position).getTitle().getBytes();
                utf8String = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("utf8", "conversion", e);
            }

            // Turns numeric HTML entities for curly quotes, the en dash and the ellipsis into
            // plain ASCII, so a title like It&#8217;s shows as It's. Any other entity stays as raw
            // text.
            utf8String = utf8String.replace("&#8216;", "\'");
            utf8String = utf8String.replace("&#8217;", "\'");
            utf8String = utf8String.replace("&#8220;", "\"");
            utf8String = utf8String.replace("&#8221;", "\"");
            utf8String = utf8String.replace("&#8217;", "\'");
            utf8String = utf8String.replace("&#8217;", "\'");
            utf8String = utf8String.replace("&#8211;", "-");
            utf8String = utf8String.replace("&#8230;", "...");


            // With no category, the label keeps whatever the layout sets; otherwise Const.getColor
            // picks its colour from the category name.
            if (mPosts.get(position).getCategories() != null) {
                holder.textView.setText(mPosts.get(position).getCategories().toUpperCase());
                holder.textView.setTextColor(Const.getColor(mContext, mPosts.get(position).getCategories()));
            }

            holder.text.setText(utf8String);

            holder.date = (TextView) convertView.findViewById(R.id.date);
            // Expects a date, a literal T, a time and a numeric zone offset such as +0100. If
            // parsing fails, parsedDate stays null and the code below runs with null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

            Date parsedDate = null;
            try {
                parsedDate = sdf.parse(mPosts.get(position).getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat sdfDay = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");


            DateFormat dayFormat = new SimpleDateFormat("dd");
            DateFormat monthFormat = new SimpleDateFormat("MM");
            DateFormat yearFormat = new SimpleDateFormat("yyyy");

            try {
                Calendar calendar = Calendar.getInstance();

                // Both today's fields and the post's fields are formatted in the device's default
                // time zone, so the comparison is done in local time.
                String tuzlarijeDay = dayFormat.format(calendar.getTime());
                String tuzlarijeMonth = monthFormat.format(calendar.getTime());
                String tuzlarijeYear = yearFormat.format(calendar.getTime());

                String postDay = dayFormat.format(parsedDate);
                String postMonth = monthFormat.format(parsedDate);
                String postYear = yearFormat.format(parsedDate);

                // Only posts from the current month and year get a relative label. For example,
                // today 12 and post 11 shows "Jučer u 08:30". Every other post keeps the
                // "dd-MM-yyyy HH:mm" set first. Any exception here leaves the date text as the
                // layout sets it.
                holder.date.setText(sdfDay.format(parsedDate));
                if(tuzlarijeYear.equals(postYear) && tuzlarijeMonth.equals(postMonth)){

                    // A difference of 2, or a negative one, passes this check but matches neither
                    // label, so the full date set above stays.
                    if(Integer.parseInt(tuzlarijeDay) - Integer.parseInt(postDay) < 3){
                        if(Integer.parseInt(tuzlarijeDay) - Integer.parseInt(postDay) == 0) holder.date.setText("Danas u "+sdfTime.format(parsedDate));
                        if(Integer.parseInt(tuzlarijeDay) - Integer.parseInt(postDay) == 1) holder.date.setText("Jučer u "+sdfTime.format(parsedDate));
                    }
                }
            } catch (Exception e) {
            }


            // The thumbnail URL is first percent-escaped by Const; if that throws, the raw URL is
            // used instead. Any exception from the Picasso call is logged, and the image view
            // keeps its current content.
            try {
                String img = mPosts.get(position).getPost_thumbnail();
                String newString = null;
                try {
                    newString = Const.stringByAddingPercentEscapesUsingEncoding(img);
                }catch (Exception e){
                    newString = mPosts.get(position).getPost_thumbnail();
                }

                // fit() with centerCrop() scales and crops the image to the view's measured size,
                // and the placeholder shows until loading finishes.
                Picasso.with(mContext)
                        .load(newString)
                        .centerCrop().fit()
                        .placeholder(R.mipmap.temp)
                        .into(holder.image);


            } catch (Exception e) {
                Log.e("TEST", "problem sa učitavanjem slike");
            }


            if (mPosts.size() > 0) {
                // The thumbnail is loaded again, unescaped, when the post has one; every row
                // opens its post.
                if (mPosts.get(position).getPost_thumbnail() != null) {
                    Picasso.with(mContext)
                            .load(mPosts.get(position).getPost_thumbnail())
                            .centerCrop().fit()
                            .placeholder(R.mipmap.temp)
                            .into(holder.image);

                }

                // Copied to a final local so the anonymous click listener can capture it.
                final Date dateForDetails = parsedDate;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, PostDetailsActivity.class);
                        // Android requires this flag to start an activity from a context that is
                        // not an Activity, which mContext may be.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // The date is passed as epoch milliseconds only when it parsed;
                        // PostDetailsActivity has to cope with a missing DATE extra.
                        if (dateForDetails != null)
                            intent.putExtra("DATE", dateForDetails.getTime());
                        // The post is read from mPosts at click time, so if the list has changed
                        // since the row was drawn, this sends whatever post is at that position by
                        // then.
                        intent.putExtra("postData", mPosts.get(position));
                        mContext.startActivity(intent);
                    }
                });


                convertView.setTag(holder);

            }



            return convertView;
        }
        return convertView1;

    }


    /**
     * Holds the header's category text and the line whose background marks the category.
     */
    class HeaderViewHolder {
        TextView text;
        View line;
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {

        // The header is measured with unspecified size specs right after inflation. When there are
        // no posts, a different layout, list_selector1, is returned instead.
        convertView = mInflater.inflate(R.layout.list_selector, parent, false);
        convertView.measure(0,0);
        if(mPosts.size() == 0) {
            convertView = mInflater.inflate(R.layout.list_selector1, parent, false);
        }
        else {
            HeaderViewHolder holder = new HeaderViewHolder();

            holder.text = (TextView) convertView.findViewById(R.id.title);
            holder.line = convertView.findViewById(R.id.view);
            convertView.setTag(holder);


            // A post without a category gets a header with the layout's default text and line
            // colour.
            if (mPosts.get(position).getCategories() == null) {
                return convertView;
            }

            final String headerText = mPosts.get(position).getCategories().toUpperCase();


            holder.text.setText(headerText);

            // Exact, case-sensitive name matching decides the line colour, and several categories
            // share one colour. For example, Nogomet, Tenis and Sport all use R.color.spo. A name
            // not listed here leaves the line at the layout's colour.
            if (mPosts.get(position).getCategories().equals("Evropa")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.oko));
            } else if (mPosts.get(position).getCategories().equals("Region")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.oko));
            } else if (mPosts.get(position).getCategories().equals("Svijet")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.oko));
            }


            //    ČARŠIJA
            else if (mPosts.get(position).getCategories().equals("Čaršija")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.car));
            }


            //    INFOTEKA
            else if (mPosts.get(position).getCategories().equals("Infoteka")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.inf));
            }


            //    EKONOMIJA
            else if (mPosts.get(position).getCategories().equals("Ekonomija")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.eko));
            }


            //    SPORT
            else if (mPosts.get(position).getCategories().equals("Sport")) {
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
            }


            //    LIFESTYLE
            else if (mPosts.get(position).getCategories().equals("Lifestyle")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.lif));
            } else if (mPosts.get(position).getCategories().equals("Zanimljivosti")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.zan));
            }


            // CRNA HRONIKA
            else if (mPosts.get(position).getCategories().equals("Crna hronika")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }


            // VIDEO
            else if (mPosts.get(position).getCategories().equals("Video NET")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.video));
            }


            //    MAKSUZIJA
            else if (mPosts.get(position).getCategories().equals("Maksuzija")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.maksuzija));
            }


            //   OSTALO
            else if (mPosts.get(position).getCategories().equals("Ostalo")) {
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
            }


            //    O NAMA
            else if (mPosts.get(position).getCategories().equals("O nama")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.onama));
            }


            //    MARKETING
            else if (mPosts.get(position).getCategories().equals("Marketing")) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mark));
            }

        }


        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        // The header id is the numeric value of the category's first character, so S gives 83.
        // Adjacent posts in Sport and Svijet therefore share a single header, and that header
        // shows the category of the group's first post.
        return mPosts.get(position).getCategories().subSequence(0, 1).charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // With no sections, every request maps to position 0.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        // Out-of-range section numbers are clamped to the valid range. With indices [0, 2, 3],
        // section 5 becomes 2 and returns position 3, and section -1 becomes 0.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section that starts after the position and returns the one before it.
        // With [0, 2, 3] and position 2, index 2 is the first start greater than 2, so the result
        // is 1. Positions at or past the last start return the last section. With no sections the
        // result is -1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        // Returns the field itself, not a copy.
        return mSectionLetters;
    }

    /**
     * Only the fast-scroll sections are emptied. The posts stay in mPosts and are still counted
     * and drawn.
     */
    public void clear() {
        mSectionIndices = new int[0];
        mSectionLetters = new Character[0];
        notifyDataSetChanged();
    }

    /**
     * Rebuilds both section arrays from the current contents of mPosts, in the order the
     * constructor uses, and then refreshes the list.
     */
    public void restore() {
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        notifyDataSetChanged();
    }


    /**
     * Caches a row's category label, title, date and thumbnail views so getView can fill them
     * after a single set of lookups.
     */
    class ViewHolder {
         TextView textView, text, date;
         ImageView image;
    }



}
