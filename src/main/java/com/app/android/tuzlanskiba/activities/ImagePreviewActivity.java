package com.app.android.tuzlanskiba.activities;

/**
 * The image gallery under the name its callers start it by.
 */
public class ImagePreviewActivity extends ImageFullscreenActivity {
}
