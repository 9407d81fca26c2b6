package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube Android Player API's view (served by no registry). It plays nothing:
 * initialize reports success on the main thread with a player that keeps the id it is given.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    /** The id of the last video loaded, read by a test. */
    public String loadedVideoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // This ignores the key and always succeeds, while the real view reports failure, for
        // example SERVICE_MISSING without the YouTube app.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new YouTubePlayer() {
                    @Override
                    public void loadVideo(String videoId) {
                        loadedVideoId = videoId;
                    }
                }, false);
            }
        });
    }
}
