/*
 * Serves a mutable list of CarouselFragment pages to a ViewPager, with getItem and getCount
 * reading straight from that list. getItemPosition always answers POSITION_NONE, so each
 * notifyDataSetChanged makes the pager drop and rebuild its pages. Removing a fragment by
 * reference needs setPager to have been called first.
 */
package com.app.android.tuzlanskiba.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.app.android.tuzlanskiba.fragments.CarouselFragment;

import java.util.ArrayList;

public class PostDetailsCarouselAdapter extends FragmentStatePagerAdapter {
	private ArrayList<CarouselFragment> mFragments;
    private ViewPager mPager;

    public PostDetailsCarouselAdapter(FragmentManager fm) {
        super(fm);
        mFragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public void add(CarouselFragment f){
        mFragments.add(f);
    }

    /**
     * Neither this nor removeAll notifies the pager; the caller must call notifyDataSetChanged
     * afterwards for the pager to see the change.
     */
    public void remove(int index){
        mFragments.remove(index);
    }

    public void removeAll(){
        mFragments = new ArrayList<CarouselFragment>();
    }

    public void remove(CarouselFragment f){
        int currentPosition = mPager.getCurrentItem();
        int newPosition;

        mFragments.remove(f);
        notifyDataSetChanged();
        // Setting the adapter again makes the pager rebuild from the shortened list before the
        // position is restored.
        mPager.setAdapter(this);

        // Keeps the old position unless it now falls past the end; e.g. with three pages shown at
        // position 2, removing one leaves a count of 2 and moves to position 1.
        newPosition = (currentPosition >= getCount()) ? getCount()-1 : currentPosition;

        mPager.setCurrentItem(newPosition, true );

    }

    /**
     * Used if remove a fragment
     * @param pager
     */
    public void setPager(ViewPager pager){
        mPager = pager;
    }

    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }
}
