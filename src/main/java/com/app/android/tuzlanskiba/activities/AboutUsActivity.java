package com.app.android.tuzlanskiba.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.adapters.DemoParallaxAdapter3;
import com.app.android.tuzlanskiba.fragments.CarouselImageFragmentAboutUS;

import me.relex.circleindicator.CircleIndicator;

/**
 * The "O nama" screen: the four pages about the portal.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ViewPager pager = (ViewPager) findViewById(R.id.vp);
        DemoParallaxAdapter3 adapter = new DemoParallaxAdapter3(getSupportFragmentManager());
        for (int i = 1; i <= 4; i++) {
            Bundle data = new Bundle();
            data.putString("posiotion", String.valueOf(i));
            CarouselImageFragmentAboutUS fragment = new CarouselImageFragmentAboutUS();
            fragment.setArguments(data);
            adapter.add(fragment);
        }
        pager.setAdapter(adapter);
        adapter.setPager(pager);
        ((CircleIndicator) findViewById(R.id.ci)).setViewPager(pager);
    }
}
