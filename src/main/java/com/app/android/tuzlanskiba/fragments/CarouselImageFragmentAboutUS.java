/*
 * Shows one of four bundled images, picked by the "posiotion" argument ("1" to "4"). A tap opens
 * an image preview over all four images as resource URIs, starting at the one shown. It reuses the
 * image layout of CarouselImageFragment but hides that layout's back button.
 */
package com.app.android.tuzlanskiba.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.activities.ImagePreviewActivity;
import com.app.android.tuzlanskiba.adapters.DemoParallaxAdapter3;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CarouselImageFragmentAboutUS extends Fragment
{

	private ImageView image;
	private DemoParallaxAdapter3 mCatsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.carousel_image_fragment, container, false);


		image = (ImageView) rootView.findViewById(R.id.iv_photo);
        // Any value other than "1" to "4" matches no branch and leaves the image empty; a missing
        // argument makes equals throw.
        if(getArguments().getString("posiotion").equals("1"))
        {
            Picasso.with(getActivity()).load(R.mipmap.jedan).fit().centerCrop().into(image);
        }
        else if(getArguments().getString("posiotion").equals("2")) {
            Picasso.with(getActivity()).load(R.mipmap.dva).fit().centerCrop().into(image);
        }
        else if(getArguments().getString("posiotion").equals("3")) {
            Picasso.with(getActivity()).load(R.mipmap.tri).fit().centerCrop().into(image);
        }
        else if(getArguments().getString("posiotion").equals("4")) {
            Picasso.with(getActivity()).load(R.mipmap.cetiri).fit().centerCrop().into(image);
        }

        // The order here matches the branches above, so position p maps to list index p - 1.
        final ArrayList<String> urls = new ArrayList<String>();
        urls.add(Uri.parse("android.resource://" + getContext().getPackageName() + "/mipmap/jedan").toString());
        urls.add(Uri.parse("android.resource://" + getContext().getPackageName() + "/mipmap/dva").toString());
        urls.add(Uri.parse("android.resource://" + getContext().getPackageName() + "/mipmap/tri").toString());
        urls.add(Uri.parse("android.resource://" + getContext().getPackageName() + "/mipmap/cetiri").toString());

        Log.d("TEST", "SET ON CLICK LISTENER");

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d("TEST", "OPEN IMAGES");
                // The offset is always zero here, since the list holds nothing but these images.
                int offset = 0;
                Intent i = new Intent(getActivity(), ImagePreviewActivity.class);
                i.putStringArrayListExtra("urls", urls);

                // Converts the 1-based position to a 0-based start, so "3" gives 2, the tri entry.
                // The argument must parse as an integer.
                i.putExtra("startPosition", Integer.parseInt(getArguments().getString("posiotion"))-1);
                i.putExtra("offset", offset);
                startActivityForResult(i, 0);
            }

        });

        ImageView backToggle = (ImageView) rootView.findViewById(R.id.button3);
        // The back button in the shared layout is hidden for this page.
        backToggle.setVisibility(View.GONE);

		return rootView;
	}

	/**
	 * Only stores the adapter; it is not read in this class.
	 */
	public void setAdapter(final DemoParallaxAdapter3 adapter)
	{
		mCatsAdapter = adapter;
	}
}
