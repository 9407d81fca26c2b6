/*
 * Pager adapter backed by an in-memory list of carousel fragments, where list order is page order.
 * add gives each fragment a reference to this adapter before storing it. setPager must be called
 * before remove(CarouselFragment), because that method reads the pager's current page, sets this
 * adapter on the pager again, and moves to a page that still exists. getItemPosition returns
 * POSITION_NONE, so every data change rebuilds all pages.
 */
package com.app.android.tuzlanskiba.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.app.android.tuzlanskiba.fragments.CarouselFragment;
import com.app.android.tuzlanskiba.fragments.CarouselImageFragmentAboutUS;

import java.util.ArrayList;

public class DemoParallaxAdapter3 extends FragmentStatePagerAdapter{

    private ArrayList<CarouselImageFragmentAboutUS> mFragments = new ArrayList<CarouselImageFragmentAboutUS>();
    private ViewPager mPager;

    public DemoParallaxAdapter3(FragmentManager fragmentManager) {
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

    public void add(CarouselImageFragmentAboutUS fragment) {
        fragment.setAdapter(this);
        mFragments.add(fragment);
    }

    /**
     * This overload does not notify the pager, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void remove(int position) {
        mFragments.remove(position);
    }

    // Removes the fragment and keeps the pager on a valid page
    public void remove(CarouselFragment fragment) {
        // List.remove(Object) matches by equals. If the fragment is not in the list, nothing is
        // removed, but the pager is still reset.
        mFragments.remove(fragment);
        final int position = mPager.getCurrentItem();
        notifyDataSetChanged();
        mPager.setAdapter(this);
        // Clamps to the last page. For example, with 3 pages left and the pager on index 3,
        // newItem becomes 2. An index that is still in range is kept.
        int newItem = (position >= getCount()) ? getCount()-1 : position;
        mPager.setCurrentItem(newItem, true);
    }

    public void setPager(ViewPager pager) {
        mPager = pager;
    }

    // Forces the pager to recreate every page on data change
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
