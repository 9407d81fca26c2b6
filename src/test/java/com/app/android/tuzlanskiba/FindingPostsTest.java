/*
 * Drives the app's activities under Robolectric to check the ways a reader reaches posts: a drawer
 * category, a toolbar search and a tag. It also checks the drawer's weather, the about screen's
 * gallery and the category cache that Const keeps in AppUserData. Tests that load data call
 * StandIn.start() first, then wait on StandIn.waitFor with a condition before asserting on lists
 * that fill later. StandInServer.stop() is used to show that a screen reads what is already in
 * memory or preferences, with no fetch.
 */
package com.app.android.tuzlanskiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.android.tuzlanskiba.activities.AboutUsActivity;
import com.app.android.tuzlanskiba.activities.FeedCategoryItem;
import com.app.android.tuzlanskiba.activities.ImagePreviewActivity;
import com.app.android.tuzlanskiba.activities.MainActivity;
import com.app.android.tuzlanskiba.activities.SearchFeed;
import com.app.android.tuzlanskiba.activities.TagFeed;
import com.app.android.tuzlanskiba.adapters.DemoParallaxAdapter3;
import com.app.android.tuzlanskiba.adapters.TestBaseAdapterFeed;
import com.app.android.tuzlanskiba.executors.GetSearchFeed;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.PostsData;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The ways to posts: the drawer's categories, search, tags, and the drawer's weather and about screen. */
@RunWith(RobolectricTestRunner.class)
public class FindingPostsTest {

    /**
     * Runs StandIn.start() after every test as well, so a test that ended with StandInServer
     * stopped is followed by a fresh start.
     */
    @After
    public void restart() throws Exception {
        StandIn.start();
    }

    @Test
    public void drawerOpensACategoryWhoseFeedIsFetchedOnce() throws Exception {
        StandIn.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.lvExp);
        // Position 7 with id 7 is expected to be a group with no children, so the click starts an
        // activity and passes the display name Crna hronika in the position extra.
        drawer.performItemClick(null, 7, 7);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("Crna hronika", intent.getStringExtra("position"));
        // a group with children opens instead
        drawer.performItemClick(null, 2, 2);
        assertTrue(drawer.isGroupExpanded(2));
        // getNextStartedActivity already took the earlier intent, so null here proves the
        // expanding click started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        // its children show the group's colour
        FrameLayout parent = new FrameLayout(main);
        // With a null convertView, the adapter has to inflate a new row, so the colour checked
        // comes from getChildView itself; the FrameLayout only serves as its parent.
        ImageView child = (ImageView) MainActivity.listAdapter.getChildView(2, 0, false, null, parent).findViewById(R.id.im);
        assertEquals(main.getResources().getColor(R.color.oko), ((ColorDrawable) child.getBackground()).getColor());

        Robolectric.buildActivity(FeedCategoryItem.class, intent).setup();
        StandIn.waitFor(() -> FeedCategoryItem.mAdapter.getCount() == 3);
        assertEquals("Uhapšen osumnjičeni za krađu", ((PostsData) FeedCategoryItem.mAdapter.getItem(0)).getTitle());
        // a pull to refresh loads the list again, each post once
        StandIn.pull(FeedCategoryItem.swipeRefreshLayout);
        assertTrue(FeedCategoryItem.mLoader.isShown());
        Thread.sleep(1500);
        // 1500 ms into the refresh, the list is expected to be empty, which shows the old posts
        // are dropped before the reload fills it.
        assertEquals(0, FeedCategoryItem.mAdapter.getCount());
        StandIn.waitFor(() -> !FeedCategoryItem.mLoader.isShown());
        // Three, not six, confirms that the reload replaces the list rather than adding to the
        // cached copy.
        assertEquals(3, FeedCategoryItem.mAdapter.getCount());
        // the second visit shows the cached list at once, with no fetch
        StandInServer.stop();
        Robolectric.buildActivity(FeedCategoryItem.class, intent).setup();
        // Read right after setup, with no waitFor and the server stopped, so the three posts must
        // come from memory.
        assertEquals(3, FeedCategoryItem.mAdapter.getCount());
        assertFalse(FeedCategoryItem.mLoader.isShown());
    }

    @Test
    public void searchAndTagsListTheirPosts() throws Exception {
        StandIn.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchView search = (SearchView) MenuItemCompat.getActionView(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));
        // setQuery with true also submits; a query of only spaces must start no activity.
        search.setQuery("  ", true);
        assertNull(shadowOf(main).getNextStartedActivity());
        search.setQuery("novi most", true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("novi most", intent.getStringExtra("category"));
        Robolectric.buildActivity(SearchFeed.class, intent).setup();
        StandIn.waitFor(() -> SearchFeed.arrayList.size() == 1);
        assertEquals("Otvoren novi most na Jali", SearchFeed.arrayList.get(0).getTitle());
        // a new search keeps the shown list until its answer reaches the main thread
        new GetSearchFeed(main).execute("https://public-api.wordpress.com/rest/v1.1/sites/news-portal.example/posts/?number=10&search=saobra%C4%87ajna"
                + "&fields=ID,title,attachments,categories,date,post_thumbnail", "SEARCH");
        // 1500 ms after the new search starts, the earlier result is expected to still be listed
        // rather than cleared.
        Thread.sleep(1500);
        assertEquals("Otvoren novi most na Jali", SearchFeed.arrayList.get(0).getTitle());
        // The list size is 1 both before and after, so the new answer is told apart by its id,
        // 5025.
        StandIn.waitFor(() -> SearchFeed.arrayList.size() == 1 && SearchFeed.arrayList.get(0).getId().equals("5025"));

        Intent tag = new Intent(RuntimeEnvironment.getApplication(), TagFeed.class).putExtra("category", "Nogomet");
        TagFeed tags = Robolectric.buildActivity(TagFeed.class, tag).setup().get();
        StandIn.waitFor(() -> TagFeed.arrayList.size() == 3);
        // The tag Nogomet is expected as #nogomet in the custom title: lower-cased, with a leading
        // hash.
        assertEquals("#nogomet", ((TextView) tags.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void drawerShowsTheWeatherLoadedOrSaved() throws Exception {
        StandIn.start();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitFor(() -> ((TextView) main.findViewById(R.id.weatherMinMax)).getText().length() > 0);
        // Only the ending is checked, which leaves free whatever the view shows before the space.
        assertTrue(((TextView) main.findViewById(R.id.weatherTemp)).getText().toString().endsWith(" 12°C"));
        assertEquals("5°C / 17°C", ((TextView) main.findViewById(R.id.weatherMinMax)).getText().toString());

        // with nothing loaded, what GetWetherData saved is shown
        StandIn.start();
        StandInServer.stop();
        // Writes day 0's saved values under keys ending in 0; commit() writes synchronously, so
        // the next activity reads them. 273.15, 263.15 and 278.15 are expected back as 0°C, -10°C
        // and 5°C, each 273.15 lower.
        main.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putString("temp0", "273.15")
                .putString("temp_min0", "263.15").putString("temp_max0", "278.15").putString("icon0", "13d").commit();
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((TextView) offline.findViewById(R.id.weatherTemp)).getText().toString().endsWith(" 0°C"));
        assertEquals("-10°C / 5°C", ((TextView) offline.findViewById(R.id.weatherMinMax)).getText().toString());
    }

    @Test
    public void aboutScreenPagesOpenTheGallery() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        ViewPager pager = (ViewPager) about.findViewById(R.id.vp);
        assertEquals(4, pager.getAdapter().getCount());
        ((DemoParallaxAdapter3) pager.getAdapter()).getItem(0).getView().findViewById(R.id.iv_photo).performClick();
        // The gallery gets as many urls as the pager has pages, and startPosition is the clicked
        // page's index, 0. The default of -1 makes a missing extra fail the check.
        Intent gallery = shadowOf(about).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(4, gallery.getStringArrayListExtra("urls").size());
        assertEquals(0, gallery.getIntExtra("startPosition", -1));
    }

    @Test
    public void categoryCacheKnowsDisplayNamesOnly() throws Exception {
        StandIn.start();
        PostsData post = new PostsData("", "1", "t", new ArrayList<>(), "Tenis", "", "", new ArrayList<>(), "", "", "tenis");
        // False while no Tenis post is stored and true once setData has added one, so true means
        // the list needs no load.
        assertFalse(Const.checkLoader("Tenis"));
        Const.setData(post, "Tenis");
        assertTrue(Const.checkLoader("Tenis"));
        Const.setAdapter(RuntimeEnvironment.getApplication(), "Tenis");
        // Kept to compare against after the lower-case calls, which must leave this same adapter
        // in place.
        TestBaseAdapterFeed tenis = FeedCategoryItem.mAdapter;
        assertEquals(1, tenis.getCount());
        // an unknown name is never loaded, stores nothing and keeps the last adapter
        assertTrue(Const.checkLoader("tenis"));
        Const.setData(post, "tenis");
        Const.setAdapter(RuntimeEnvironment.getApplication(), "tenis");
        assertEquals(tenis, FeedCategoryItem.mAdapter);
        // Still one post: setData with tenis matched no category, so names are compared with their
        // case.
        assertEquals(1, AppUserData.getInstance().getTenisData().size());
    }
}
