/*
 * Renders the HTML string from the "html" argument as a page in a JavaScript-enabled web view,
 * with both image views hidden. setAdapter only stores the adapter reference, and this class reads
 * it nowhere.
 */
package com.app.android.tuzlanskiba.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.adapters.DemoParallaxAdapter0;

import im.delight.android.webview.AdvancedWebView;

public class CarouselFragment0 extends Fragment
{
	private DemoParallaxAdapter0 mCatsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.carousel_fragment0, container, false);
		final ImageView image = (ImageView) rootView.findViewById(R.id.image);
		final ImageView imageOverl = (ImageView) rootView.findViewById(R.id.image1);
		image.setVisibility(View.GONE);
		imageOverl.setVisibility(View.GONE);
		final AdvancedWebView web = (AdvancedWebView) rootView.findViewById(R.id.web);

        Log.e("TEST", getArguments().getString("html"));
			Log.e("TEST", "FRG OPEN");


            web.getSettings().setJavaScriptEnabled(true);
            // Wraps the fragment in a body element and loads it with a null base URL, so relative
            // links in it have no page address to resolve against; the history URL is also null.
            web.loadDataWithBaseURL(null, "<body>" + getArguments().getString("html") + "</body>", "text/html", "UTF-8", null);



        return rootView;
	}

	public void setAdapter(final DemoParallaxAdapter0 adapter)
	{
		mCatsAdapter = adapter;
	}
}
