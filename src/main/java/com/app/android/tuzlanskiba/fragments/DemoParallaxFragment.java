/*
 * Shows one slide of a header pager: a photo and a cleaned-up title taken from the fragment's
 * arguments. Tapping the photo opens PostDetailsActivity with those arguments, and for slide
 * positions "0" to "5" it adds details from the shared isolated data list in AppUserData. The
 * arguments must hold "title", "image" (a serializable list of URL strings whose first entry is
 * shown), "category", "ID" and "TAGS". The title and image list are read once when the view is
 * built. The click listener reads the other arguments and the shared list when tapped, so it sees
 * whatever that list holds at that moment.
 */
package com.app.android.tuzlanskiba.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.activities.PostDetailsActivity;
import com.app.android.tuzlanskiba.adapters.HomepageScrollerAdapter;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.Const;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DemoParallaxFragment extends Fragment {

	private HomepageScrollerAdapter mCatsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.demo_fragment_parallax, container, false);

        ImageView i = (ImageView)v.findViewById(R.id.image);
        TextView t = (TextView) v.findViewById(R.id.title);
        String r = null;
		try {
			// Encodes the title with the platform default charset and decodes the bytes as UTF-8,
			// which gives back an equal string when the default charset is UTF-8; "UTF-8" is a
			// charset every Java runtime must support.
			r = new String(getArguments().getString("title").getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("utf8", "conversion", e);
		} 
        // Replaces numeric HTML entities for curly single and double quotes, the en dash and the
        // ellipsis with ASCII, so "&#8216;Vijesti&#8217;&#8230;" shows as "'Vijesti'...". Only the
        // shown text is cleaned; the click passes on the raw argument.
        String title = r.replace("&#8216;", "\'")
        		.replace("&#8217;", "\'")
        		.replace("&#8220;", "\"")
        		.replace("&#8221;", "\"")
        		.replace("&#8217;", "\'")
        		.replace("&#8217;", "\'")
        		.replace("&#8211;", "-")
        		.replace("&#8230;", "...");
        
        // The typeface is loaded from the app's assets each time this view is created.
        t.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Oswald.ttf"));
        t.setText(title);
        // Declared final so the click listener below can capture it; an empty list makes get(0)
        // throw.
        final ArrayList<String> arrayList = (ArrayList) getArguments().getSerializable("image");
        String imagedata = arrayList.get(0);
        // Percent-escapes the URL through Const; if any exception is thrown, the raw first entry
        // is used unchanged.
        try {
        	 imagedata = Const.stringByAddingPercentEscapesUsingEncoding(imagedata);
        } catch (Exception e) {
        	imagedata = arrayList.get(0);
        }
        
        // fit() makes Picasso wait until the ImageView is measured and then scale the image to its
        // bounds.
        Picasso.with(getContext()).load(imagedata)
                .fit()
                .into(i);
        
        i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local Intent hides the ImageView named i inside the listener.
                Intent i = new Intent(getActivity(), PostDetailsActivity.class);
                // Forwards the whole image list, not just the URL shown here.
                i.putExtra("image", arrayList);
                // Adds the new-task flag to the launch, so the activity can be started from a
                // context other than an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes the original title, with its HTML entities still in place, not the
                // cleaned text set on the TextView.
                i.putExtra("title", getArguments().getString("title"));
                i.putExtra("category", getArguments().getString("category"));
                i.putExtra("ID", getArguments().getString("ID"));


                // "TAGS" holds this page's position as a string from "0" to "5" and selects the
                // matching entry of the isolated data list, so at most six pages get description,
                // tags, URL, date, share count and slug. Any other value starts the activity
                // without those extras, as does a page whose entry is not loaded (yet), and a
                // missing "TAGS" argument throws here.
                if(getArguments().getString("TAGS").equals("0") && AppUserData.getInstance().getIsolatedData().size() > 0){
                	i.putExtra("desc", AppUserData.getInstance().getIsolatedData().get(0).getDescription());
                	i.putExtra("TAGS", AppUserData.getInstance().getIsolatedData().get(0).getTags());
                	i.putExtra("URL", AppUserData.getInstance().getIsolatedData().get(0).getUrl());               
                	i.putExtra("DATE", AppUserData.getInstance().getIsolatedData().get(0).getDate());
                	i.putExtra("count", AppUserData.getInstance().getIsolatedData().get(0).getShareCount());
                	i.putExtra("slug", AppUserData.getInstance().getIsolatedData().get(0).getSlug());
                }
                if(getArguments().getString("TAGS").equals("1") && AppUserData.getInstance().getIsolatedData().size() > 1){
                	i.putExtra("desc", AppUserData.getInstance().getIsolatedData().get(1).getDescription());
                	i.putExtra("TAGS", AppUserData.getInstance().getIsolatedData().get(1).getTags());
                	i.putExtra("URL", AppUserData.getInstance().getIsolatedData().get(1).getUrl());               
                	i.putExtra("DATE", AppUserData.getInstance().getIsolatedData().get(1).getDate());
                	i.putExtra("count", AppUserData.getInstance().getIsolatedData().get(1).getShareCount());
                	i.putExtra("slug", AppUserData.getInstance().getIsolatedData().get(1).getSlug());
                }
                if(getArguments().getString("TAGS").equals("2") && AppUserData.getInstance().getIsolatedData().size() > 2){
                	// Branches 2, 4 and 5 put "TAGS" before "desc"; the order has no effect
                	// because each key is written only once.
                	i.putExtra("TAGS", AppUserData.getInstance().getIsolatedData().get(2).getTags());
                	i.putExtra("desc", AppUserData.getInstance().getIsolatedData().get(2).getDescription());
                	i.putExtra("URL", AppUserData.getInstance().getIsolatedData().get(2).getUrl());               
                	i.putExtra("DATE", AppUserData.getInstance().getIsolatedData().get(2).getDate());
                	i.putExtra("count", AppUserData.getInstance().getIsolatedData().get(2).getShareCount());
                	i.putExtra("slug", AppUserData.getInstance().getIsolatedData().get(2).getSlug());
                }
                if(getArguments().getString("TAGS").equals("3") && AppUserData.getInstance().getIsolatedData().size() > 3){
                	i.putExtra("desc", AppUserData.getInstance().getIsolatedData().get(3).getDescription());
                	i.putExtra("TAGS", AppUserData.getInstance().getIsolatedData().get(3).getTags());
                	i.putExtra("URL", AppUserData.getInstance().getIsolatedData().get(3).getUrl());               
                	i.putExtra("DATE", AppUserData.getInstance().getIsolatedData().get(3).getDate());
                	i.putExtra("count", AppUserData.getInstance().getIsolatedData().get(3).getShareCount());
                	i.putExtra("slug", AppUserData.getInstance().getIsolatedData().get(3).getSlug());
                }
                if(getArguments().getString("TAGS").equals("4") && AppUserData.getInstance().getIsolatedData().size() > 4){
                	i.putExtra("TAGS", AppUserData.getInstance().getIsolatedData().get(4).getTags());
                	i.putExtra("desc", AppUserData.getInstance().getIsolatedData().get(4).getDescription());
                	i.putExtra("URL", AppUserData.getInstance().getIsolatedData().get(4).getUrl());               
                	i.putExtra("DATE", AppUserData.getInstance().getIsolatedData().get(4).getDate());
                	i.putExtra("count", AppUserData.getInstance().getIsolatedData().get(4).getShareCount());
                	i.putExtra("slug", AppUserData.getInstance().getIsolatedData().get(4).getSlug());
                }
                if(getArguments().getString("TAGS").equals("5") && AppUserData.getInstance().getIsolatedData().size() > 5){
                	i.putExtra("TAGS", AppUserData.getInstance().getIsolatedData().get(5).getTags());
                	i.putExtra("desc", AppUserData.getInstance().getIsolatedData().get(5).getDescription());
                	i.putExtra("URL", AppUserData.getInstance().getIsolatedData().get(5).getUrl());               
                	i.putExtra("DATE", AppUserData.getInstance().getIsolatedData().get(5).getDate());
                	i.putExtra("count", AppUserData.getInstance().getIsolatedData().get(5).getShareCount());
                	i.putExtra("slug", AppUserData.getInstance().getIsolatedData().get(5).getSlug());
                }
                
   
                // Runs for every tap, with or without the extras from the shared list.
                startActivity(i);
            }
        });
		
		return v;
	}

	/**
	 * Only stores the reference; the slide is built from the arguments, not from this adapter.
	 */
	public void setAdapter(HomepageScrollerAdapter adapter) {
		mCatsAdapter = adapter;
	}
	

}
