/*
 * Shows one zoomable image in a PhotoView, taking its URL from the "image" argument, with a back
 * button that closes the hosting activity.
 */
package com.app.android.tuzlanskiba.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.activities.ImageFullscreenActivity;
import com.app.android.tuzlanskiba.adapters.DemoParallaxAdapter2;
import com.app.android.tuzlanskiba.utilities.Const;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CarouselImageFragment extends Fragment
{

	private PhotoView image;
	private DemoParallaxAdapter2 mCatsAdapter;
    private PhotoViewAttacher mAttacher;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.carousel_image_fragment, container, false);


		image = (PhotoView) rootView.findViewById(R.id.iv_photo);
        String url = null;
        // Uses the percent-escaped URL when escaping succeeds and falls back to the raw argument
        // when it throws.
        try {
            String enc = getArguments().getString("image");
            enc = Const.stringByAddingPercentEscapesUsingEncoding(enc);
            url = enc;
        } catch (Exception e) {
            url = getArguments().getString("image");
        }

		// centerInside keeps the whole image visible within the view rather than cropping it.
		Picasso.with(getActivity()).load(url).fit().centerInside().into(image);
        // The attacher adds pinch-zoom and pan to the view; update is called so it recalculates
        // from the current drawable and bounds.
        mAttacher = new PhotoViewAttacher(image);
        mAttacher.update();

        ImageView backToggle = (ImageView) rootView.findViewById(R.id.button3);
        backToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

		return rootView;
	}

	/**
	 * Only stores the adapter; nothing in this class reads it.
	 */
	public void setAdapter(final DemoParallaxAdapter2 adapter)
	{
		mCatsAdapter = adapter;
	}
}
