package com.app.android.tuzlanskiba.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.adapters.DemoParallaxAdapter2;
import com.app.android.tuzlanskiba.fragments.CarouselImageFragment;
import com.app.android.tuzlanskiba.utilities.PostAttachment;

import java.util.ArrayList;

/**
 * Image gallery: one zoomable page per image, from "imagesOnly" (a post's images) or "urls" (plain
 * addresses), opened at "startPosition". On the way back the result code is the page shown plus
 * "offset", the carousel's pages before the first image.
 */
public class ImageFullscreenActivity extends AppCompatActivity {
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_fullscreen);

        ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        if (urls == null) {
            urls = new ArrayList<>();
            for (PostAttachment attachment : (ArrayList<PostAttachment>) getIntent().getSerializableExtra("imagesOnly")) {
                urls.add(attachment.getUrl());
            }
        }

        DemoParallaxAdapter2 adapter = new DemoParallaxAdapter2(getSupportFragmentManager());
        for (String url : urls) {
            Bundle data = new Bundle();
            data.putString("image", url);
            CarouselImageFragment fragment = new CarouselImageFragment();
            fragment.setArguments(data);
            adapter.add(fragment);
        }
        mPager = (ViewPager) findViewById(R.id.vp);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(getIntent().getIntExtra("startPosition", 0));
    }

    @Override
    public void finish() {
        setResult(mPager.getCurrentItem() + getIntent().getIntExtra("offset", 0));
        super.finish();
    }
}
