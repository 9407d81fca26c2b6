/*
 * Shows one YouTube video full screen, with the title bar, status bar and navigation bar hidden.
 * onCreate sets up the window, starts player initialization with this activity as the listener,
 * reads the video id from the "youtube" intent extra and makes the close button finish the
 * activity. When the player reports ready, onInitializationSuccess loads that id. On failure the
 * user sees either the library's recovery dialog or a toast. Coming back from that dialog through
 * onActivityResult retries initialization on the same view.
 */
package com.app.android.tuzlanskiba.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.adapters.DemoParallaxAdapter2;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoFullscreenPreview extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener{
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    DemoParallaxAdapter2 adapter;
    ViewPager mPager;
    private String youtubeID;

    // YouTube player view
    private YouTubePlayerView youTubeView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.content_video_fullscreen_preview);

        View decorView = getWindow().getDecorView();
// Hide the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // IMMERSIVE_STICKY lets a swipe show the bars for a moment and then hide them again,
        // without clearing these flags.
        decorView.setSystemUiVisibility(uiOptions);

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // The success callback reads youtubeID, so the extra read below must be stored before the
        // player reports ready.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

        Bundle extras = getIntent().getExtras();
        // If the extra is missing, youtubeID stays null and loadVideo is later called with null.
        if(extras.getString("youtube") != null){
            Log.e("TEST_YOUTIUBE_ID",extras.getString("youtube"));
            youtubeID = extras.getString("youtube");
        }

        ImageView button2 = (ImageView)findViewById(R.id.button3);
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // The dialog is started with RECOVERY_DIALOG_REQUEST, so its result comes back through
            // onActivityResult with that request code.
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            Toast.makeText(this,
                    "Dogodila se greška prilikom učitavanja sadržaja.",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // When wasRestored is true the player has brought back its earlier state, so the video is
        // loaded only on a fresh start and playback is not restarted.
        if (!wasRestored) {
            player.loadVideo(youtubeID);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A retry happens for any result code on this request, including when the user cancels the
        // dialog.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    /**
     * YouTubePlayerView implements YouTubePlayer.Provider, so the retry reuses the same view that
     * onCreate initialized.
     */
    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
}
