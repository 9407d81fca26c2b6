/*
 * Starts MainActivity against the StandIn server and checks the tab bar, the header pager and the
 * ranked home list. The test first waits until AppUserData's shared home sections and isolated
 * posts are filled in the background. It then walks HomeFragment's adapter row by row, printing
 * the screen as text and collecting the row titles, and asserts on the order of those titles. A
 * second test turns the network off and checks that a pull-to-refresh stops at once.
 */
package com.app.android.tuzlanskiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.android.tuzlanskiba.activities.MainActivity;
import com.app.android.tuzlanskiba.fragments.HomeFragment;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.PostsData;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The app's start: MainActivity with its tabs and the home page from the stand-in. It prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithThreeTabsAndTheHomePage() throws Exception {
        StandIn.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        // The home list is found by scanning the attached fragments for the HomeFragment.
        StickyListHeadersListView list = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                list = (StickyListHeadersListView) fragment.getView().findViewById(R.id.recycler);
            }
        }
        final ArrayList<HashMap<String, Object>> home = AppUserData.getInstance().getHomePageData();
        // Loading is done only when every home section has posts, the header pager holds six
        // posts, and the first section has more than one.
        StandIn.waitFor(() -> {
            for (HashMap<String, Object> section : home) {
                if (((ArrayList<?>) section.get("posts")).isEmpty()) {
                    return false;
                }
            }
            return AppUserData.getInstance().getIsolatedData().size() == 6 && ((ArrayList<?>) home.get(0).get("posts")).size() > 1;
        });

        StringBuilder screen = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append(" [").append(tabs.getTabAt(i).getText()).append("]");
        }
        screen.append("\nHeader pager:");
        for (PostsData post : AppUserData.getInstance().getIsolatedData()) {
            screen.append("\n  ").append(post.getTitle());
        }
        FrameLayout parent = new FrameLayout(activity);
        // Starting from -1 ensures the first row always prints its header. After that, a header is
        // printed each time the header id changes.
        long header = -1;
        ArrayList<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (HomeFragment.mAdapter.getHeaderId(i) != header) {
                header = HomeFragment.mAdapter.getHeaderId(i);
                View h = HomeFragment.mAdapter.getHeaderView(i, null, parent);
                screen.append("\n").append(((TextView) h.findViewById(R.id.title)).getText());
            }
            // Rows without a feed title are skipped, so the indexes of shown count only titled
            // rows.
            TextView title = (TextView) HomeFragment.mAdapter.getView(i, null, parent).findViewById(R.id.feed);
            if (title != null) {
                screen.append("\n  ").append(title.getText());
                shown.add(title.getText().toString());
            }
        }
        System.out.println(screen);

        assertEquals("Najčitanije", tabs.getTabAt(2).getText().toString());
        assertEquals(6, AppUserData.getInstance().getIsolatedData().size());
        // the newest post is also in category 23616, which the loaders skip
        assertEquals("Čaršija", AppUserData.getInstance().getIsolatedData().get(0).getCategories());
        // the most reactions and shares of the last 15 hours come first
        assertEquals("Slavlje na gradskom stadionu", shown.get(0));
        assertEquals("Otvoren novi most na Jali", shown.get(1));
        assertEquals("Novi red vožnje gradskog prevoza", shown.get(2));
        // Header titles are shown in capitals, here for the row at position 4.
        assertEquals("ČARŠIJA", ((TextView) HomeFragment.mAdapter.getHeaderView(4, null, parent).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void homeRefreshWithoutNetworkStopsTheSpinner() throws Exception {
        StandIn.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing the active network makes the refresh see no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeFragment.swipeRefreshLayout.setRefreshing(true);
        // The refreshing state is set by hand first, so the assertion shows the pull itself turns
        // the spinner off and does not just leave it off.
        StandIn.pull(HomeFragment.swipeRefreshLayout);
        assertFalse(HomeFragment.swipeRefreshLayout.isRefreshing());
        assertEquals("Provjerite internet konekciju!", ShadowToast.getTextOfLatestToast());
    }
}
