package com.app.android.tuzlanskiba;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.app.android.tuzlanskiba.activities.MainActivity;
import com.app.android.tuzlanskiba.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithThreeTabsAndTheHomeList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Naslovna", tabs.getTabAt(0).getText().toString());
        assertEquals("Najnovije", tabs.getTabAt(1).getText().toString());
        assertEquals("Najčitanije", tabs.getTabAt(2).getText().toString());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        Fragment home = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                home = fragment;
            }
        }
        StickyListHeadersListView list = (StickyListHeadersListView) home.getView().findViewById(R.id.recycler);
        assertEquals(29, list.getAdapter().getCount());
    }
}
