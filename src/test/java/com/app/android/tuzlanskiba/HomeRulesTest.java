package com.app.android.tuzlanskiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.android.tuzlanskiba.executors.GetMostPopularFromFacebook;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.KeyValue;
import com.app.android.tuzlanskiba.utilities.PostsData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the home page rests on: which row shows which section's post, and the Graph ranking. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    private static ArrayList<HashMap<String, Object>> sections(int... sizes) {
        ArrayList<HashMap<String, Object>> sections = new ArrayList<>();
        for (int s = 0; s < sizes.length; s++) {
            ArrayList<PostsData> posts = new ArrayList<>();
            for (int i = 0; i < sizes[s]; i++) {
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
        ArrayList<HashMap<String, Object>> items = sections(5, 3, 3, 3, 2, 3, 3, 3, 3, 3);
        int[] expected = {0, 0, 0, 0, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        for (int position = 0; position < expected.length; position++) {
            assertEquals("position " + position, expected[position], Const.getCategoryForPosition(position, items));
        }
        assertEquals(9, Const.getCategoryForPosition(28, items));
        assertEquals("0-3", Const.getItemForPosition(3, items).getId());
        assertEquals("1-0", Const.getItemForPosition(4, items).getId());
        assertEquals("2-2", Const.getItemForPosition(7, items).getId());
        assertEquals("3-0", Const.getItemForPosition(8, items).getId());
        // a section with fewer posts than rows leaves the row empty
        assertNull(Const.getItemForPosition(13, items));
    }

    @Test
    public void graphCountsRankHighestFirst() {
        GetMostPopularFromFacebook task = new GetMostPopularFromFacebook(null);
        List<KeyValue> counts = new ArrayList<>(Arrays.asList(new KeyValue("a", "12"), new KeyValue("b", "160"),
                new KeyValue("c", "9"), new KeyValue("d", "52")));
        Collections.sort(counts, task.new CustomComparator());
        assertEquals(Arrays.asList("b", "d", "a", "c"), Arrays.asList(counts.get(0).getKey(), counts.get(1).getKey(),
                counts.get(2).getKey(), counts.get(3).getKey()));
    }
}
