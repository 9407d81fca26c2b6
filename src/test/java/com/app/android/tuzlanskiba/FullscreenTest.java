/*
 * Opens each full-screen viewer under Robolectric from a hand-built intent and checks what it
 * shows and how it closes. The first test follows an image from a post's carousel into the
 * gallery, through a saved-state round trip, and back, where the gallery's result code moves the
 * carousel. The others load a YouTube id, a web frame and an mp4 url, and force a player failure
 * to check its toast.
 */
package com.app.android.tuzlanskiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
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
        // The post is passed whole in the postData extra, which works only because PostsData is
        // Serializable.
        PostsData post = new PostsData("https://portal.example/wp-content/uploads/50010.jpg", "5001", "Otvoren novi most na Jali",
                new ArrayList<>(), "Čaršija", "", "", new ArrayList<>(), "", "", "carsija");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailsActivity.class).putExtra("postData", post);
        PostDetailsActivity details = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
        ViewPager carousel = (ViewPager) details.findViewById(R.id.vp);
        // three video pages come before the two images
        StandIn.waitFor(() -> carousel.getAdapter() != null && carousel.getAdapter().getCount() == 5);
        // Index 3 is the first of the two images, after video pages 0 to 2.
        carousel.setCurrentItem(3);
        StandIn.waitFor(() -> true);
        ((FragmentStatePagerAdapter) carousel.getAdapter()).getItem(3).getView().findViewById(R.id.image).performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<ImagePreviewActivity> gallery = Robolectric.buildActivity(ImagePreviewActivity.class, open).setup();
        // The launched ImagePreviewActivity is expected to be an ImageFullscreenActivity as well.
        assertTrue(gallery.get() instanceof ImageFullscreenActivity);
        ViewPager pages = (ViewPager) gallery.get().findViewById(R.id.vp);
        assertEquals(2, pages.getAdapter().getCount());
        // The gallery pages only the two images, so carousel page 3 opens as gallery page 0.
        assertEquals(0, pages.getCurrentItem());
        // going to the background saves the pages with their arguments
        Bundle state = new Bundle();
        gallery.pause().saveInstanceState(state).resume();
        Parcel parcel = Parcel.obtain();
        // Writing the saved Bundle to a Parcel fails here if any saved fragment argument cannot be
        // parcelled, a failure the Bundle alone would not show.
        state.writeToParcel(parcel, 0);
        parcel.recycle();
        pages.setCurrentItem(1);
        ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.button3).performClick();
        assertTrue(gallery.get().isFinishing());
        // Code 4 is gallery page 1 plus the three video pages, which is the carousel index to
        // return to.
        assertEquals(4, shadowOf(gallery.get()).getResultCode());

        // Robolectric does not pass the result back by itself, so the gallery's code is handed to
        // the details screen here.
        shadowOf(details).receiveResult(open, shadowOf(gallery.get()).getResultCode(), null);
        assertEquals(4, carousel.getCurrentItem());
    }

    @Test
    public void videoAndWebFramesPlayFullScreen() throws Exception {
        Intent youtube = new Intent(RuntimeEnvironment.getApplication(), VideoFullscreenPreview.class).putExtra("youtube", "dQw4w9WgXcQ");
        VideoFullscreenPreview video = Robolectric.buildActivity(VideoFullscreenPreview.class, youtube).setup().get();
        // Waits until the player view's loadedVideoId matches the id passed in the youtube extra.
        StandIn.waitFor(() -> "dQw4w9WgXcQ".equals(((YouTubePlayerView) video.findViewById(R.id.youtube_view)).loadedVideoId));
        video.findViewById(R.id.button3).performClick();
        assertTrue(video.isFinishing());

        Intent frame = new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity.class).putExtra("url", "http://videochart.net/embed/4711");
        FullscreenActivity web = Robolectric.buildActivity(FullscreenActivity.class, frame).setup().get();
        // The WebView is expected as the first child of the content frame.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://videochart.net/embed/4711", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        Intent mp4 = new Intent(RuntimeEnvironment.getApplication(), VideoViewFullscreenPreview.class).putExtra("video", "http://portal.example/most.mp4");
        VideoViewFullscreenPreview player = Robolectric.buildActivity(VideoViewFullscreenPreview.class, mp4).setup().get();
        // The mp4 player uses a VideoView under the youtube_view id and receives the url from the
        // video extra unchanged.
        assertEquals("http://portal.example/most.mp4", shadowOf((VideoView) player.findViewById(R.id.youtube_view)).getVideoURIString());
    }

    @Test
    public void aFailedPlayerShowsTheError() {
        Intent youtube = new Intent(RuntimeEnvironment.getApplication(), VideoFullscreenPreview.class).putExtra("youtube", "dQw4w9WgXcQ");
        VideoFullscreenPreview video = Robolectric.buildActivity(VideoFullscreenPreview.class, youtube).setup().get();
        // Called directly with a null provider, so the failure path must not rely on it.
        video.onInitializationFailure(null, YouTubeInitializationResult.NETWORK_ERROR);
        // NETWORK_ERROR shows this fixed message as a toast.
        assertEquals("Dogodila se greška prilikom učitavanja sadržaja.", ShadowToast.getTextOfLatestToast());
    }
}
