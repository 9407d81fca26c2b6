package com.app.android.tuzlanskiba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.app.android.tuzlanskiba.activities.MainActivity;
import com.app.android.tuzlanskiba.activities.PostDetailsActivity;
import com.app.android.tuzlanskiba.executors.GetTopPosts;
import com.app.android.tuzlanskiba.fragments.LastFragment;
import com.app.android.tuzlanskiba.fragments.MostFragment;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "Najnovije" and "Najčitanije" tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Reads the listener the app set on the layout from its private mListener field and calls it
     * with the direction, so a test pull runs the app's own refresh code; a layout with no
     * listener makes this throw a NullPointerException.
     */
    private static void pull(SwipyRefreshLayout layout, SwipyRefreshLayoutDirection direction) throws Exception {
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(direction);
    }

    @Test
    public void latestPostsPageAndRefresh() throws Exception {
        // Clears the AppUserData singleton so feeds from an earlier test are gone; the servers
        // themselves stay up across tests.
        StandIn.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        // A page holds 10 posts, and the adapter must show them too before rows are clicked below.
        StandIn.waitFor(() -> AppUserData.getInstance().getLastFeed().size() == 10 && LastFragment.mAdapter.getCount() == 10);
        assertEquals("Otvoren novi most na Jali", AppUserData.getInstance().getLastFeed().get(0).getTitle());

        pull(LastFragment.swipeRefreshLayout, SwipyRefreshLayoutDirection.BOTTOM);
        // the next page joins the shown list only on the main thread
        Thread.sleep(1500);
        // Still 10: the sleep runs no main-looper tasks, so the fetched page is merged only once
        // waitFor idles the looper.
        assertEquals(10, AppUserData.getInstance().getLastFeed().size());
        StandIn.waitFor(() -> AppUserData.getInstance().getLastFeed().size() == 20);
        assertEquals("Počinje upis u srednje škole", AppUserData.getInstance().getLastFeed().get(2).getTitle());
        // Index 10 is the first post of the second page.
        assertEquals("Region: sastanak gradonačelnika", AppUserData.getInstance().getLastFeed().get(10).getTitle());

        pull(LastFragment.swipeRefreshLayout, SwipyRefreshLayoutDirection.TOP);
        // A top pull reloads from the start, so the 20 posts shrink back to the first 10.
        StandIn.waitFor(() -> AppUserData.getInstance().getLastFeed().size() == 10);
        // A row built with no convertView, when clicked, must start PostDetailsActivity with its
        // post as the postData extra; getNextStartedActivity pops the intent Robolectric recorded.
        LastFragment.mAdapter.getView(0, null, new FrameLayout(main)).performClick();
        Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("5001", ((PostsData) post.getSerializableExtra("postData")).getId());
        // a post without a featured image opens too
        LastFragment.mAdapter.getView(1, null, new FrameLayout(main)).performClick();
        assertEquals("5002", ((PostsData) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("postData")).getId());
    }

    @Test
    public void mostReadWithThumbnailsLoadsOnce() throws Exception {
        StandIn.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        // The adapter is null until the most-read fragment exists, so that is checked first; the
        // tenth post's thumbnail must also be set.
        StandIn.waitFor(() -> MostFragment.mAdapter != null && MostFragment.mAdapter.getCount() == 10
                && AppUserData.getInstance().getTopFeed().get(9).getPost_thumbnail() != null);
        assertEquals("Otvoren novi most na Jali", AppUserData.getInstance().getTopFeed().get(0).getTitle());
        assertEquals("https://portal.example/wp-content/uploads/50060.jpg", AppUserData.getInstance().getTopFeed().get(1).getPost_thumbnail());
        // Leaving the tab and returning must not load the list again: the size stays 10, not 20.
        pager.setCurrentItem(0);
        pager.setCurrentItem(2);
        Thread.sleep(500);
        StandIn.waitFor(() -> true);
        assertEquals(10, AppUserData.getInstance().getTopFeed().size());
        // loading the list again replaces it
        PostsData first = AppUserData.getInstance().getTopFeed().get(0);
        new GetTopPosts(main).execute();
        // The first element must be a new object, and the size of 10 afterwards shows the old list
        // was replaced rather than appended to.
        StandIn.waitFor(() -> AppUserData.getInstance().getTopFeed().get(0) != first
                && AppUserData.getInstance().getTopFeed().get(AppUserData.getInstance().getTopFeed().size() - 1).getPost_thumbnail() != null);
        assertEquals(10, AppUserData.getInstance().getTopFeed().size());
    }
}
