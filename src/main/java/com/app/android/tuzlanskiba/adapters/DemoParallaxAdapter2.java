package com.app.android.tuzlanskiba.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.android.tuzlanskiba.fragments.CarouselImageFragment;

import java.util.ArrayList;

/**
 * Pager adapter over the zoomable image pages of the image gallery; each added page gets a back
 * reference to this adapter.
 */
public class DemoParallaxAdapter2 extends FragmentStatePagerAdapter {

    private ArrayList<CarouselImageFragment> mFragments = new ArrayList<CarouselImageFragment>();

    public DemoParallaxAdapter2(FragmentManager fragmentManager) {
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

    public void add(CarouselImageFragment fragment) {
        fragment.setAdapter(this);
        mFragments.add(fragment);
    }
}
