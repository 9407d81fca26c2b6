/*
 * Opens single posts against the StandIn server and checks what the detail screens build from the
 * fetched data: the title, a bold intro split from the body, the category in capitals, tag
 * buttons, the share count, the media carousel and embeds, and the lists below the post.
 * PostDetailsActivity and TopFeedItemActivity expose their views and adapters as static fields,
 * and the tests read them there. The last test also covers a post with no bold intro and a fetch
 * that gets no answer.
 */
package com.app.android.tuzlanskiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.android.tuzlanskiba.activities.PostDetailsActivity;
import com.app.android.tuzlanskiba.activities.TagFeed;
import com.app.android.tuzlanskiba.activities.TopFeedItemActivity;
import com.app.android.tuzlanskiba.adapters.PostDetailsCarouselAdapter;
import com.app.android.tuzlanskiba.fragments.CarouselFragment;
import com.app.android.tuzlanskiba.executors.GetPosts;
import com.app.android.tuzlanskiba.utilities.PostsData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** A post opens in full from the stand-in: text, tags, share count, carousel and embeds. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailsTest {

    @Test
    public void fetchesAndShowsThePost() throws Exception {
        StandIn.start();
        // Only the id, title and category are needed to start. The activity fetches the rest of
        // the post by id.
        PostsData post = new PostsData("https://portal.example/wp-content/uploads/50010.jpg", "5001", "Otvoren novi most na Jali",
                new ArrayList<>(), "Čaršija", "", "", new ArrayList<>(), "", "", "carsija");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailsActivity.class).putExtra("postData", post);
        final PostDetailsActivity activity = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
        final TextView shares = (TextView) activity.findViewById(R.id.textView25);
        // Loading is finished once the content container is visible and the share count has
        // arrived as "160 puta".
        StandIn.waitFor(() -> activity.findViewById(R.id.feedContainer).getVisibility() == View.VISIBLE
                && shares.getText().toString().equals("160 puta"));

        assertEquals("Otvoren novi most na Jali", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The intro and the body go to separate views: the intro text on its own, and the body
        // starting with the line that introduces the video.
        assertEquals("Snimak sa otvaranja novog mosta.", PostDetailsActivity.textView.getText().toString());
        String body = PostDetailsActivity.textViewContent.getText().toString();
        assertTrue(body, body.startsWith("Pogledajte video:") && body.contains("Radovi su trajali dvije godine."));
        assertEquals("ČARŠIJA", ((TextView) activity.findViewById(R.id.textView20)).getText().toString());

        ViewGroup tags = (ViewGroup) activity.findViewById(R.id.container_tags);
        assertEquals(3, tags.getChildCount());
        // Clicking the second tag opens TagFeed with that tag as its "category" extra.
        tags.getChildAt(1).performClick();
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagFeed.class.getName(), tag.getComponent().getClassName());
        assertEquals("most", tag.getStringExtra("category"));

        // the YouTube embed, the video frame and the .mp4 come before the two images
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.vp)).getAdapter().getCount());
        // The post's one Instagram embed is collected into GetPosts' static list and shown as the
        // single page of the second pager.
        assertEquals(1, GetPosts.instagramItemList.size());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp1)).getAdapter().getCount());

        // below it, the category's latest posts; the second tab lists its most read, joined on the main thread
        StandIn.waitFor(() -> PostDetailsActivity.recyclerView.getAdapter() != null && PostDetailsActivity.recyclerView.getAdapter().getCount() > 0);
        // Pressing the second tab switches the list to the category's most-read posts.
        activity.findViewById(R.id.two).performClick();
        Thread.sleep(1500);
        // Even after the pause the most-read adapter is still empty, so the pause alone does not
        // fill it. The list fills only in the wait that follows.
        assertEquals(0, PostDetailsActivity.mAdapter1.getCount());
        StandIn.waitFor(() -> PostDetailsActivity.recyclerView.getAdapter().getCount() > 0);
    }

    @Test
    public void topFeedItemFetchesTheTextAndFillsItsCarousel() throws Exception {
        StandIn.start();
        // the fetched post's pages replace all those from the intent
        ArrayList<String> image = new ArrayList<>();
        image.add("https://portal.example/wp-content/uploads/50010.jpg");
        image.add("https://portal.example/wp-content/uploads/50011.jpg");
        image.add("https://portal.example/wp-content/uploads/50012.jpg");
        // The intent carries everything the screen shows up front: id, title, category, tags,
        // link, date and three image pages. The text and share count are then fetched.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopFeedItemActivity.class).putExtra("ID", "5001")
                .putExtra("title", "Otvoren novi most na Jali").putExtra("desc", "").putExtra("category", "Čaršija")
                .putExtra("TAGS", new ArrayList<String>()).putExtra("URL", "https://newsportal.example/carsija/5001/")
                .putExtra("DATE", "2026-12-13 10:30:00").putExtra("count", "").putExtra("image", image);
        final TopFeedItemActivity activity = Robolectric.buildActivity(TopFeedItemActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp);
        // Done once the fetched text is shown, the pager holds three pages, and the share count
        // reads "160 puta".
        StandIn.waitFor(() -> TopFeedItemActivity.textView.getText().length() > 0 && pager.getAdapter().getCount() == 3
                && ((TextView) activity.findViewById(R.id.textView25)).getText().toString().equals("160 puta"));
        assertTrue(TopFeedItemActivity.textView.getText().toString().contains("Radovi su trajali dvije godine."));
        // The DATE extra in "yyyy-MM-dd HH:mm:ss" form is shown as "13.12.2026. u 10:30".
        assertEquals("13.12.2026. u 10:30", ((TextView) activity.findViewById(R.id.textView23)).getText().toString());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.container_tags)).getChildCount());
        // the YouTube page shows the video's thumbnail with the play overlay
        CarouselFragment first = (CarouselFragment) ((PostDetailsCarouselAdapter) pager.getAdapter()).getItem(0);
        assertEquals(View.VISIBLE, first.getView().findViewById(R.id.image1).getVisibility());
        // a post without a featured image shows its text too
        Robolectric.buildActivity(TopFeedItemActivity.class, new Intent(intent).putExtra("ID", "5002")).setup();
        StandIn.waitFor(() -> TopFeedItemActivity.textView.getText().toString().contains("Gradsko vijeće usvojilo budžet"));
    }

    @Test
    public void aTextWithoutABoldIntroAndAPostWithNoAnswer() throws Exception {
        StandIn.start();
        // Post 5003 has no bold intro, so the intro view stays empty and the whole text goes to
        // the body view.
        PostsData post = new PostsData("", "5003", "Počinje upis u srednje škole", new ArrayList<>(), "Infoteka", "", "", new ArrayList<>(), "", "", "infoteka");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailsActivity.class).putExtra("postData", post);
        Robolectric.buildActivity(PostDetailsActivity.class, intent).setup();
        StandIn.waitFor(() -> PostDetailsActivity.textViewContent.getText().length() > 0);
        assertEquals("", PostDetailsActivity.textView.getText().toString());
        assertTrue(PostDetailsActivity.textViewContent.getText().toString().startsWith("Ovo je tekst vijesti"));

        // with no answer the loader stops and the title stays
        StandInServer.stop();
        PostDetailsActivity offline = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
        StandIn.waitFor(() -> PostDetailsActivity.mLoader.getVisibility() == View.GONE);
        assertEquals("Počinje upis u srednje škole", ((TextView) offline.findViewById(R.id.title)).getText().toString());
    }
}
