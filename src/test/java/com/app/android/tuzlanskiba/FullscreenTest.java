package com.app.android.tuzlanskiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.app.android.tuzlanskiba.activities.FullscreenActivity;
import com.app.android.tuzlanskiba.activities.ImageFullscreenActivity;
import com.app.android.tuzlanskiba.activities.ImagePreviewActivity;
import com.app.android.tuzlanskiba.activities.PostDetailsActivity;
import com.app.android.tuzlanskiba.activities.VideoFullscreenPreview;
import com.app.android.tuzlanskiba.activities.VideoViewFullscreenPreview;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The full-screen views of a post's images, videos and web frames. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {

    @Test
    public void carouselImageOpensTheGalleryWhichReportsItsPage() throws Exception {
        StandIn.start();
        ArrayList<Object> images = new ArrayList<>();
        images.add("https://portal.example/wp-content/uploads/50020.jpg");
        images.add("https://portal.example/wp-content/uploads/50021.jpg");
        PostsData post = new PostsData("https://portal.example/wp-content/uploads/50020.jpg", "5002", "Gradsko vijeće usvojilo budžet",
                images, "Čaršija", "", "<p><strong>Uvod.</strong></p><p>Tekst.</p>", new ArrayList<>(), "https://newsportal.example/carsija/5002/", "", "carsija");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailsActivity.class).putExtra("postData", post);
        PostDetailsActivity details = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
        ViewPager carousel = (ViewPager) details.findViewById(R.id.vp);
        assertEquals(2, carousel.getAdapter().getCount());
        carousel.setCurrentItem(1);
        StandIn.waitFor(() -> true);
        ((FragmentStatePagerAdapter) carousel.getAdapter()).getItem(1).getView().findViewById(R.id.image).performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<ImagePreviewActivity> gallery = Robolectric.buildActivity(ImagePreviewActivity.class, open).setup();
        assertTrue(gallery.get() instanceof ImageFullscreenActivity);
        ViewPager pages = (ViewPager) gallery.get().findViewById(R.id.vp);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(0);
        ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.button3).performClick();
        assertTrue(gallery.get().isFinishing());
        assertEquals(0, shadowOf(gallery.get()).getResultCode());

        shadowOf(details).receiveResult(open, 0, null);
        assertEquals(0, carousel.getCurrentItem());
    }

    @Test
    public void videoAndWebFramesPlayFullScreen() throws Exception {
        Intent youtube = new Intent(RuntimeEnvironment.getApplication(), VideoFullscreenPreview.class).putExtra("youtube", "dQw4w9WgXcQ");
        VideoFullscreenPreview video = Robolectric.buildActivity(VideoFullscreenPreview.class, youtube).setup().get();
        StandIn.waitFor(() -> "dQw4w9WgXcQ".equals(((YouTubePlayerView) video.findViewById(R.id.youtube_view)).loadedVideoId));
        video.findViewById(R.id.button3).performClick();
        assertTrue(video.isFinishing());

        Intent frame = new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity.class).putExtra("url", "http://videochart.net/embed/4711");
        FullscreenActivity web = Robolectric.buildActivity(FullscreenActivity.class, frame).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://videochart.net/embed/4711", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        Intent mp4 = new Intent(RuntimeEnvironment.getApplication(), VideoViewFullscreenPreview.class).putExtra("video", "http://portal.example/most.mp4");
        VideoViewFullscreenPreview player = Robolectric.buildActivity(VideoViewFullscreenPreview.class, mp4).setup().get();
        assertEquals("http://portal.example/most.mp4", shadowOf((VideoView) player.findViewById(R.id.youtube_view)).getVideoURIString());
    }

    @Test
    public void aFailedPlayerShowsTheError() {
        Intent youtube = new Intent(RuntimeEnvironment.getApplication(), VideoFullscreenPreview.class).putExtra("youtube", "dQw4w9WgXcQ");
        VideoFullscreenPreview video = Robolectric.buildActivity(VideoFullscreenPreview.class, youtube).setup().get();
        video.onInitializationFailure(null, YouTubeInitializationResult.NETWORK_ERROR);
        assertEquals("Dogodila se greška prilikom učitavanja sadržaja.", ShadowToast.getTextOfLatestToast());
    }
}
