package com.app.android.tuzlanskiba.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.app.android.tuzlanskiba.fragments.CarouselFragment0;

import java.util.ArrayList;

/**
 * Pager adapter over the web view pages (CarouselFragment0) of a post's embeds.
 */
public class DemoParallaxAdapter0 extends FragmentStatePagerAdapter {

    private ArrayList<CarouselFragment0> mFragments = new ArrayList<CarouselFragment0>();
    private ViewPager mPager;

    public DemoParallaxAdapter0(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public void setPager(ViewPager pager) {
        mPager = pager;
    }
}
