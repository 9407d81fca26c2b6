/*
 * Adapts a shared list of posts into a sticky-header list view in which consecutive posts with the
 * same category form one section. The constructor builds the section start positions and their
 * first-letter labels, and restore() rebuilds both after the list changes. getView binds one row
 * per post: the cleaned title, the category label, a relative or full date and the thumbnail.
 * Clicking a row opens PostDetailsActivity. getHeaderView and getHeaderId draw and group the
 * category headers, while the SectionIndexer methods map between positions and sections.
 */
package com.app.android.tuzlanskiba.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.text.TextUtils;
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

public class TestBaseAdapterFeed extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
	
	private final Context mContext;
	/**
	 * Held by reference, not copied, so changes made by the caller or by clearPosts are seen on
	 * both sides.
	 */
	private ArrayList<PostsData> mPosts;
	private LayoutInflater mInflater;
	/**
	 * Ascending start positions of each category run; example categories A, A, B, A give 0, 2, 3.
	 */
	private int[] mSectionIndices;
	private Character[] mSectionLetters;
	
	public TestBaseAdapterFeed(Context context, ArrayList<PostsData> posts) {
	    mContext = context;
	    mInflater = LayoutInflater.from(context);
	    mPosts = posts;
	    // Order matters: getSectionLetters reads mSectionIndices, so indices must be assigned
	    // first.
	    mSectionIndices = getSectionIndices();
	    mSectionLetters = getSectionLetters();
	}

	// A new section starts wherever the category changes.
	private int[] getSectionIndices() {
	    ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
	    // An empty list yields an empty array, which the indexer methods below treat as having no
	    // sections.
	    if (mPosts.size() != 0) {
		    String lastCategory = mPosts.get(0).getCategories();
		    sectionIndices.add(0);
		    for (int i = 1; i < mPosts.size(); i++) {
		        // TextUtils.equals treats two null categories as equal, so a run of posts with no
		        // category forms one section.
		        if (!TextUtils.equals(mPosts.get(i).getCategories(), lastCategory)) {
		            lastCategory = mPosts.get(i).getCategories();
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

    private Character[] getSectionLetters() {
        Character[] letters = new Character[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            String category = mPosts.get(mSectionIndices[i]).getCategories();
            // A null or empty category gives a space; "Sport" gives 'S'.
            letters[i] = TextUtils.isEmpty(category) ? ' ' : category.charAt(0);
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
        // The id is just the position, so ids do not stay with a post when the list changes.
        return position;
    }
	
    class ViewHolder {
        TextView text;
        TextView date;
        ImageView image;
    }
	
    class HeaderViewHolder {
        TextView text;
        View line;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The recycled convertView is ignored and a new row is inflated on every call. item_feed
        // is returned unbound only when the list is empty.
        convertView = mInflater.inflate(R.layout.item_feed, parent, false);
        holder = new ViewHolder();
        if (mPosts.size() != 0) {
	        convertView = mInflater.inflate(R.layout.item_all_feed, parent, false);        
	        holder.text = (TextView) convertView.findViewById(R.id.feed);
	        holder.image = (ImageView) convertView.findViewById(R.id.imageView); 
	        
	        String text = null;
			try {
				// Re-decodes the title's bytes in the platform default charset as UTF-8.
				text = new String(mPosts.get(position).getTitle().getBytes(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.e("utf8", "conversion", e);
			}
	        // Turns a few numeric HTML entities for curly quotes, dash and ellipsis into plain
	        // ASCII characters.
	        text = text.replace("&#8216;", "'").replace("&#8217;", "'").replace("&#8220;", "\"").replace("&#8221;", "\"").replace("&#8217;", "'").replace("&#8217;", "'").replace("&#8211;", "-").replace("&#8230;", "...");
	        
	        holder.text.setText(text);
	        
	        holder.date = (TextView) convertView.findViewById(R.id.date);
	        
	        // The label is filled in only for a non-null category, in upper case, coloured by
	        // Const.getColor for that category.
	        if (mPosts.get(position).getCategories() != null)
	        {
		        ((TextView) convertView.findViewById(R.id.textView7)).setText(mPosts.get(position).getCategories().toUpperCase());
		        ((TextView) convertView.findViewById(R.id.textView7)).setTextColor(Const.getColor(mContext, mPosts.get(position).getCategories()));
	        }
	        
			// Z accepts an RFC 822 offset such as +0200. If parsing fails, date stays null.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			Date date = null;
			try {
				date = dateFormat.parse(mPosts.get(position).getDate());
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
	        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy' u 'HH:mm");
	        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
	        DateFormat sdfDan = new SimpleDateFormat("dd");
	        DateFormat sdfMjesec = new SimpleDateFormat("MM");
	        DateFormat sdfGodina = new SimpleDateFormat("yyyy");
	        Log.d("TEST", "ITEM: " + mPosts.get(position).getTitle() + ", DATE: " + mPosts.get(position).getDate());
	        // Any exception in this block leaves the date text as the layout default, including
	        // one from formatting a null date.
	        try
	        {
		        Calendar c = Calendar.getInstance();
		        String trenutniDan = sdfDan.format(c.getTime());
		        String trenutniMjesec = sdfMjesec.format(c.getTime());
		        String trenutnaGodina = sdfGodina.format(c.getTime());
		        String danClanka = sdfDan.format(date);
		        String mjesecClanka = sdfMjesec.format(date);
		        // The relative labels apply only within the same calendar month. A post from the
		        // last day of the previous month shows the full date even if it is one day old.
		        if (trenutnaGodina.equals(sdfGodina.format(date)) && trenutniMjesec.equals(mjesecClanka))
		        {
		        	// A post dated later in the current month shows the full date.
		        	if(Integer.parseInt(trenutniDan) - Integer.parseInt(danClanka) < 3 && Integer.parseInt(trenutniDan) >= Integer.parseInt(danClanka))
		        	{
		        		// With today on day 15, a post from day 15 gives the same-day label, day
		        		// 14 the previous-day label, day 13 "Prije 2 dana", and day 12 (difference
		        		// 3) the full dd.MM.yyyy form.
		        		if (Integer.parseInt(trenutniDan) - Integer.parseInt(danClanka) == 0)
		        			holder.date.setText("Danas u " + sdf1.format(date));
		        		else if (Integer.parseInt(trenutniDan) - Integer.parseInt(danClanka) == 1)
		        			holder.date.setText("Jučer u " + sdf1.format(date));
		        		else
		        			holder.date.setText("Prije " + (Integer.parseInt(trenutniDan) - Integer.parseInt(danClanka)) + " dana");
		        	}
		        	else
		        		holder.date.setText(sdf.format(date));
		        }
		        else
		        	holder.date.setText(sdf.format(date));
	        }
	        catch(Exception ex)
	        {
	        	Log.d("TEST", "DATUM EXCEPTION: " + ex.getStackTrace().toString());
	        }
	        
	        String photoPostLink = null;
			try {
				photoPostLink = mPosts.get(position).getPost_thumbnail();
				// Any failure here is swallowed, leaving the link null or unescaped, and Picasso
				// then shows the placeholder or its error result.
				photoPostLink = Const.stringByAddingPercentEscapesUsingEncoding(photoPostLink);
			} catch (Exception e) {

			}
	        
	        Picasso.with(mContext).load(photoPostLink).centerCrop().fit().placeholder(R.mipmap.temp).into(holder.image);
	        // Copied into a final local so the click listener can read it.
	        final Date dateForDetails = date;
	        convertView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	                Intent i = new Intent(mContext, PostDetailsActivity.class);
	                // Required because mContext may not be an Activity, and starting an activity
	                // from a non-Activity context needs a new task.
	                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                i.putExtra("postData", mPosts.get(position));
	                if (dateForDetails != null)
	                    i.putExtra("DATE", dateForDetails.getTime());
					mContext.startActivity(i);
	            }
	        });
	        convertView.setTag(holder);
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // Like rows, headers are inflated fresh each time. measure(0,0) measures with unspecified
        // size constraints.
        convertView = mInflater.inflate(R.layout.list_selector, parent, false);
		convertView.measure(0,0);
        // An empty list gets the alternate list_selector1 layout instead of a category header.
        if (mPosts.size() != 0) {
	        holder = new HeaderViewHolder();
	        holder.text = (TextView) convertView.findViewById(R.id.title);
	        holder.line = convertView.findViewById(R.id.view);
	        convertView.setTag(holder);
	        // A post without a category returns the header with its text and line colour left as
	        // inflated.
	        if (mPosts.get(position).getCategories() == null)
	        	return convertView;
	        String headerText = mPosts.get(position).getCategories().toUpperCase();
	        holder.text.setText(headerText);
	        
	        // Exact, case-sensitive matches pick the underline colour, and several categories
	        // share one colour. Any category not listed keeps the layout's default colour.
	        if (mPosts.get(position).getCategories().equals("Evropa"))
	        	holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.oko));
	        else if (mPosts.get(position).getCategories().equals("Region"))
	        	holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.oko));
	        else if (mPosts.get(position).getCategories().equals("Svijet"))
	        	holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.oko));
	        else if (mPosts.get(position).getCategories().equals("Čaršija"))
	        	holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.car));
	        else if (mPosts.get(position).getCategories().equals("Infoteka"))
	        	holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.inf));
	        else if (mPosts.get(position).getCategories().equals("Ekonomija"))
	        	holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.eko));
	        else if (mPosts.get(position).getCategories().equals("Sport"))
	        	holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.spo));
			else if (mPosts.get(position).getCategories().equals("Nogomet"))
				holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.spo));
			else if (mPosts.get(position).getCategories().equals("Košarka"))
				holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.spo));
			else if (mPosts.get(position).getCategories().equals("Rukomet"))
				holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.spo));
			else if (mPosts.get(position).getCategories().equals("Tenis"))
				holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.spo));
			else if (mPosts.get(position).getCategories().equals("Ostali sportovi"))
				holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.spo));
	        else if (mPosts.get(position).getCategories().equals("Lifestyle"))
	        	holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.lif));
	        else if (mPosts.get(position).getCategories().equals("Zanimljivosti"))
	        	holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.zan));
	        else if (mPosts.get(position).getCategories().equals("Crna hronika"))
	        	holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.black));
	        else if (mPosts.get(position).getCategories().equals("Video NET"))
	        	holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.video));
	        else if (mPosts.get(position).getCategories().equals("Maksuzija"))
			holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.maksuzija));
	        else if (mPosts.get(position).getCategories().equals("Ostalo"))
	        	holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
	        
	        else if (mPosts.get(position).getCategories().equals("Magazin"))
        		holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
			else if (mPosts.get(position).getCategories().equals("Automoto"))
				holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
	        else if (mPosts.get(position).getCategories().equals("SchiTech"))
        		holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
			else if (mPosts.get(position).getCategories().equals("Zdravlje"))
				holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
	        else if (mPosts.get(position).getCategories().equals("Recept dana"))
        		holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
			else if (mPosts.get(position).getCategories().equals("Životinje"))
				holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
	        else if (mPosts.get(position).getCategories().equals("Sexy"))
        		holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));
			else if (mPosts.get(position).getCategories().equals("Mix"))
				holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.ostalo));

			else if (mPosts.get(position).getCategories().equals("O nama"))
				holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.onama));
			else if (mPosts.get(position).getCategories().equals("Marketing"))
				holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mark));
        }
        else
        	convertView = mInflater.inflate(R.layout.list_selector1, parent, false); 
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // String.valueOf turns a null category into "null" before hashing, so posts without a
        // category share one header id. Equal consecutive categories give equal ids and so appear
        // under one header.
        return String.valueOf(mPosts.get(position).getCategories()).hashCode();
    }

    @Override
    public int getPositionForSection(int section) {
        // With no sections, every section index maps to position 0.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        // Out-of-range sections are clamped. With starts 0, 2, 3, section 5 returns 3 and section
        // -1 returns 0.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the index of the last section starting at or before position. With starts 0, 2,
        // 3, position 1 gives 0, position 2 gives 1 and position 4 gives 2. An empty array returns
        // -1.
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
    
    public void clear() {
        // Only the section data is emptied. mPosts and getCount are unchanged, so rows still show
        // until the list itself is cleared.
        mSectionIndices = new int[0];
        mSectionLetters = new Character[0];
        notifyDataSetChanged();
    }

    /**
     * Empties the list itself, which for a category feed is that category's cache, so a refresh
     * loads each post once.
     */
    public void clearPosts() {
        // This empties the caller's list too, since the adapter holds the same instance.
        mPosts.clear();
        restore();
    }

    public void restore() {
        // Call after changing the list contents so that sections and letters match the new order
        // before the view refreshes.
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        notifyDataSetChanged();
    }

}
