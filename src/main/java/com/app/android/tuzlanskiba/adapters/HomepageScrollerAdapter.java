/*
 * Builds one page view per post, without fragments. Each page has a thumbnail loaded by Picasso
 * and a title with some HTML numeric entities replaced. Tapping the image opens
 * PostDetailsActivity with the post and, when the date parses, its time in milliseconds. The
 * adapter adds and removes page views in the container itself. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package com.app.android.tuzlanskiba.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import java.util.Date;

public class HomepageScrollerAdapter  extends PagerAdapter {
    private ArrayList<PostsData> mItems;

    private Context mContext;

    /**
     * The list is raw-typed, so an element that is not a PostsData fails with a ClassCastException
     * only when instantiateItem reads it.
     */
    public HomepageScrollerAdapter(Context context,ArrayList items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        final PostsData postData = mItems.get(position);

        View view = LayoutInflater.from(mContext).inflate(R.layout.demo_fragment_parallax, container, false);
        view.setBackgroundColor(Color.GRAY);

        ImageView imageView = (ImageView)view.findViewById(R.id.image);
        TextView textView = (TextView)view.findViewById(R.id.title);

        String title = null;
        try {
            // getBytes uses the platform default charset and the bytes are then decoded as UTF-8.
            // On Android that default is UTF-8, so the text comes back unchanged.
            title =   new String(postData.getTitle().getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("utf8", "conversion", e);
        }

        // Only these entities are replaced; any others stay as they are. For example, "Rock
        // &#8211; live&#8230;" becomes "Rock - live...".
        title = title.replace("&#8216;","'");
        title = title.replace("&#8217;","'");
        title = title.replace("&#8220;","\"");
        title = title.replace("&#8221;","\"");
        title = title.replace("&#8217;","'");
        title = title.replace("&#8217;","'");
        title = title.replace("&#8211;","-");
        title = title.replace("&#8230;","...");

        textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Oswald.ttf"));
        textView.setText(title);

        String img_path = postData.getPost_thumbnail();

        try
        {
            // If escaping throws, img_path keeps the unescaped path and Picasso loads that
            // instead.
            img_path = Const.stringByAddingPercentEscapesUsingEncoding(img_path);
        }
        catch(Exception e){
        }
        Picasso.with(mContext)
                .load(img_path)
                .fit()
                .into(imageView);

        // The pattern needs a literal T and a numeric zone offset after the seconds. If parsing
        // fails, date stays null and the tap sends no DATE extra.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date date =null;
        if(postData.getDate() != null) {
            try {
                date = df.parse(postData.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        final Date finalDate = date;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PostDetailsActivity.class);
                 // NEW_TASK lets startActivity work when mContext is not an Activity context.
                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("postData",postData);
                if(finalDate != null)
                intent.putExtra("DATE",finalDate.getTime());
                mContext.startActivity(intent);
            }
        });

        // The adapter attaches the view itself. destroyItem removes the same object that is
        // returned here.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
