/*
 * Plays a video from a URI string passed in the "video" intent extra, full screen with the system
 * bars hidden. It uses the platform VideoView, with a MediaController that supplies the playback
 * controls. Only onCreate is overridden, and nothing in this class calls start on the VideoView.
 */
package com.app.android.tuzlanskiba.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.adapters.DemoParallaxAdapter2;

public class VideoViewFullscreenPreview extends AppCompatActivity{
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    DemoParallaxAdapter2 adapter;
    ViewPager mPager;
    private String youtubeID;

    // Video player view
    private VideoView videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or requesting the window feature fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.content_videoview_fullscreen_preview);

        View decorView = getWindow().getDecorView();
// Hide the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        // In this layout the VideoView carries the id youtube_view.
        videoView = (VideoView) findViewById(R.id.youtube_view);

        Bundle extras = getIntent().getExtras();
        Log.e("TEST", "VIDEOÇART: " + extras.getString("video"));
        // The string is parsed as it stands, so the extra has to hold a complete URI that
        // VideoView can open.
        videoView.setVideoURI(Uri.parse(extras.getString("video")));
        videoView.setMediaController(new MediaController(this));
    }
}
