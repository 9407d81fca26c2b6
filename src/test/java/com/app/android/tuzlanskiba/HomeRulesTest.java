/*
 * Checks list and cache rules that need no network: how Const maps home-page row positions to
 * sections and posts, how the Graph counts are ranked, where the feed adapters start a new header,
 * how a latest-posts row shows its date, and which AppUserData caches the Const setters fill. The
 * tests run under Robolectric so that the adapters can inflate real row views. Most PostsData here
 * are built with empty strings and lists, and only the fields an assertion reads are filled.
 */
package com.app.android.tuzlanskiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.android.tuzlanskiba.adapters.TestBaseAdapterFeed;
import com.app.android.tuzlanskiba.adapters.TestBaseAdapterFeed1;
import com.app.android.tuzlanskiba.adapters.TestBaseAdapterTopFeed;

import com.app.android.tuzlanskiba.executors.GetMostPopularFromFacebook;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.KeyValue;
import com.app.android.tuzlanskiba.utilities.PostsData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the lists rest on: which home row shows which section's post, the Graph ranking, headers, dates and the category caches. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    /**
     * Builds one map per argument, each holding under "posts" that many PostsData whose id is
     * "section-index". For example, sections(2, 1) gives ids 0-0 and 0-1 in the first map and 1-0
     * in the second, so an assertion can tell from an id which section and slot a row came from.
     */
    private static ArrayList<HashMap<String, Object>> sections(int... sizes) {
        ArrayList<HashMap<String, Object>> sections = new ArrayList<>();
        for (int s = 0; s < sizes.length; s++) {
            ArrayList<PostsData> posts = new ArrayList<>();
            for (int i = 0; i < sizes[s]; i++) {
                // Only the second argument matters here, because the assertions read it back
                // through getId().
                posts.add(new PostsData("", s + "-" + i, "", new ArrayList<>(), "", "", "", new ArrayList<>(), "", "", ""));
            }
            HashMap<String, Object> section = new HashMap<>();
            section.put("posts", posts);
            sections.add(section);
        }
        return sections;
    }

    @Test
    public void rowsMapToSectionsFourThenOneThenThreeEach() {
        // Section 0 has five posts but only four rows, so "0-4" is never reached. Section 4 has
        // only two posts for its three rows.
        ArrayList<HashMap<String, Object>> items = sections(5, 3, 3, 3, 2, 3, 3, 3, 3, 3);
        // Positions 0 to 3 belong to section 0 and position 4 to section 1. After that, each
        // section gets three rows: 5 to 7, 8 to 10, and 11 to 13.
        int[] expected = {0, 0, 0, 0, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        for (int position = 0; position < expected.length; position++) {
            assertEquals("position " + position, expected[position], Const.getCategoryForPosition(position, items));
        }
        // Far rows follow the same steps of three. Position 28 gives (28 - 5) / 3 = 7 whole groups
        // past section 2, and 7 + 2 = 9.
        assertEquals(9, Const.getCategoryForPosition(28, items));
        // Within a section the row picks the post by its offset. Position 3 is the fourth post of
        // section 0, 7 is the third row of section 2's group, and 8 is the first row of section 3.
        assertEquals("0-3", Const.getItemForPosition(3, items).getId());
        assertEquals("1-0", Const.getItemForPosition(4, items).getId());
        assertEquals("2-2", Const.getItemForPosition(7, items).getId());
        assertEquals("3-0", Const.getItemForPosition(8, items).getId());
        // a section with fewer posts than rows leaves the row empty
        assertNull(Const.getItemForPosition(13, items));
    }

    @Test
    public void graphCountsRankHighestFirst() {
        // The task is created only to reach CustomComparator, which is an inner class and so needs
        // an enclosing instance (hence task.new below).
        GetMostPopularFromFacebook task = new GetMostPopularFromFacebook(null);
        // The counts are strings. Compared as text in descending order they would come out c, d,
        // b, a ("9" > "52" > "160" > "12"). The expected b, d, a, c therefore shows the comparator
        // orders them by numeric value, highest first.
        List<KeyValue> counts = new ArrayList<>(Arrays.asList(new KeyValue("a", "12"), new KeyValue("b", "160"),
                new KeyValue("c", "9"), new KeyValue("d", "52")));
        Collections.sort(counts, task.new CustomComparator());
        assertEquals(Arrays.asList("b", "d", "a", "c"), Arrays.asList(counts.get(0).getKey(), counts.get(1).getKey(),
                counts.get(2).getKey(), counts.get(3).getKey()));
    }

    @Test
    public void feedHeadersFollowWholeCategoryNames() {
        ArrayList<PostsData> posts = new ArrayList<>();
        // "Sport" and "Svijet" share their first letter, so distinct header ids for them show the
        // header key is more than an initial. The null category must also get its own header.
        for (String category : new String[] {"Sport", "Svijet", "Svijet", null}) {
            posts.add(new PostsData("", "1", "t", new ArrayList<>(), category, "", "", new ArrayList<>(), "", "", ""));
        }
        TestBaseAdapterFeed feed = new TestBaseAdapterFeed(RuntimeEnvironment.getApplication(), posts);
        // The three distinct values ("Sport", "Svijet" and null) give three sections.
        assertEquals(3, feed.getSections().length);
        assertNotEquals(feed.getHeaderId(0), feed.getHeaderId(1));
        assertEquals(feed.getHeaderId(1), feed.getHeaderId(2));
        assertNotEquals(feed.getHeaderId(2), feed.getHeaderId(3));
        // The top-feed adapter gets the same list and must also split "Sport" from "Svijet".
        TestBaseAdapterTopFeed top = new TestBaseAdapterTopFeed(RuntimeEnvironment.getApplication(), posts);
        assertNotEquals(top.getHeaderId(0), top.getHeaderId(1));
    }

    @Test
    public void latestRowsShowADateAtAnyAge() {
        // The post is made two days old so that the row must still print the full date and time
        // for an older post.
        Date twoDaysAgo = new Date(System.currentTimeMillis() - 48 * 3600 * 1000L);
        ArrayList<PostsData> posts = new ArrayList<>();
        // The date is written in the pattern the post data carries, with a numeric zone offset, so
        // parsing it back yields the same instant.
        posts.add(new PostsData("x", "1", "t", new ArrayList<>(), "Sport", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(twoDaysAgo),
                "", new ArrayList<>(), "", "", ""));
        // A null convertView makes the adapter inflate a fresh row into the given parent.
        View row = new TestBaseAdapterFeed1(RuntimeEnvironment.getApplication(), posts).getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // The row drops the seconds, so the expected text formats the same Date to the minute.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm").format(twoDaysAgo), ((TextView) row.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void detailsAndMostReadReachTheirCategoryLists() throws Exception {
        StandIn.start();
        for (String name : new String[] {"Rukomet", "SciTech"}) {
            // Both calls use id "7" for the same category. The first entry then carries the
            // description "tekst" from setPostData.
            Const.setData(new PostsData("", "7", "t", new ArrayList<>(), name, "", "", new ArrayList<>(), "", "", ""), name);
            Const.setPostData(new PostsData("", "7", "t", new ArrayList<>(), name, "", "tekst", new ArrayList<>(), "", "", ""), name);
        }
        assertEquals("tekst", AppUserData.getInstance().getRukometData().get(0).getDescription());
        // "SciTech" posts are read back through getSchiData.
        assertEquals("tekst", AppUserData.getInstance().getSchiData().get(0).getDescription());
        // A most-read post must not land in the category's list of latest posts.
        Const.setMostData(new PostsData("", "8", "t", new ArrayList<>(), "Životinje", "", "", new ArrayList<>(), "", "", ""), "Životinje");
        assertTrue(AppUserData.getInstance().getZivotData().isEmpty());
    }
}
