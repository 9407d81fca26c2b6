/*
 * Builds one carousel page from a list of post attachments and picks the view by the type of the
 * attachment at the "index" argument. A YouTube item shows a thumbnail with an overlay and opens a
 * video player on tap. A web item loads its URL in a JavaScript-enabled web view and opens a
 * fullscreen page when a touch ends. Any other type loads as an image and opens an image preview.
 * For images, the "offset" argument maps the attachment index onto the separate images-only list,
 * and the preview's result code later selects the page of the vp pager.
 */
package com.app.android.tuzlanskiba.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.activities.FullscreenActivity;
import com.app.android.tuzlanskiba.activities.ImagePreviewActivity;
import com.app.android.tuzlanskiba.activities.VideoFullscreenPreview;
import com.app.android.tuzlanskiba.enums.PostAttachmentType;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.PostAttachment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import im.delight.android.webview.AdvancedWebView;

import java.util.ArrayList;

public class CarouselFragment extends Fragment {
    /**
     * This class never assigns vp; the owner must set it before a preview result arrives, because
     * onActivityResult uses it directly.
     */
    public ViewPager vp;

    private ArrayList<PostAttachment> attachments;
    private ArrayList<PostAttachment> imagesOnly;
    private int index;
    private int offset;

    /**
     * Treats the result code as the pager page to jump to; the request code and the intent data
     * are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        vp.setCurrentItem(resultCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.carousel_fragment, container, false);
        final ImageView image = (ImageView) rootView.findViewById(R.id.image);
        final ImageView imageOverl = (ImageView) rootView.findViewById(R.id.image1);
        // The overlay starts hidden, and only the YouTube branch shows it.
        imageOverl.setVisibility(View.GONE);
        final AdvancedWebView web = (AdvancedWebView) rootView.findViewById(R.id.web);
        attachments = (ArrayList<PostAttachment>) getArguments().getSerializable("attachments");
        imagesOnly = (ArrayList<PostAttachment>) getArguments().getSerializable("imagesOnly");
        // Without an attachment list the page stays as the bare inflated layout, with no content
        // and no click handling.
        if (attachments == null) {
            return rootView;
        }
        Log.d("TEST", "Carousel attachments total count: " + attachments.size());
        Log.d("TEST", "Carousel images only count: " + imagesOnly.size());
        Log.d("TEST", "Attachment index: " + index);
        offset = getArguments().getInt("offset");
        index = getArguments().getInt("index");
        // index must be a valid position in attachments, or get throws.
        PostAttachment attachment = attachments.get(index);
        final String url = attachment.getUrl();
        Log.d("TEST", "Attachment type: " + attachment.getType() + ", url: " + url);
        if (attachment.getType() == PostAttachmentType.YOUTUBE) {
            // The video id is the last 11 characters of the URL
            final String youtubeId = url.substring(url.length()-11, url.length());
            // Fetches the thumbnail from the public YouTube image host by video id and crops it to
            // fill the image view.
            Picasso.with(getActivity()).load("http://img.youtube.com/vi/" + youtubeId + "/" + "0.jpg").centerCrop().fit().into(image);
            imageOverl.setVisibility(View.VISIBLE);
            imageOverl.setImageResource(R.mipmap.youtube_overl);
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Log.e("TEST", "VIDEO");
                    Intent i = new Intent(getActivity(), VideoFullscreenPreview.class);
                    i.putExtra("youtube", youtubeId);
                    startActivity(i);
                }

            });
        } else if (attachment.getType() == PostAttachmentType.WEBVIEW) {
            image.setVisibility(View.GONE);
            web.setVisibility(View.VISIBLE);

            web.getSettings().setJavaScriptEnabled(true);
            Log.e("TEST", "CAROUSEL: " + url);


            web.loadUrl(url);

            // Returning false leaves the event unconsumed, so the web view still scrolls and
            // handles its own touches. The fullscreen activity opens on ACTION_UP, so it opens
            // once per completed touch.
            web.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Log.e("TEST", "VIDEO");
                        Intent i = new Intent(getActivity(), FullscreenActivity.class);
                        i.putExtra("url", url);
                        startActivity(i);
                    }

                    return false;
                }

            });
        } else {
            // The escaped URL is preferred; if escaping throws for any reason, the raw URL is
            // loaded instead.
            String resurl = "";
            try {
                resurl = Const.stringByAddingPercentEscapesUsingEncoding(url);
            } catch (Exception e) {
                resurl = url;
            }
            Picasso.with(getActivity()).load(resurl).centerCrop().fit().into(image, new Callback() {
                @Override
                public void onSuccess() {
                    Log.d("TEST", "IMAGE LOADED CORRECTLY: " + url);
                }

                @Override
                public void onError() {
                    Log.d("TEST", "IMAGE LOADED INCORRECTLY: " + url);
                }
            });
            Log.d("TEST", "CAROUSEL INDEX: " + index + "   OFFSET: " + offset);
            // Subtracting offset maps the attachment position onto imagesOnly. With index 5 and
            // offset 2 the tapped image is imagesOnly entry 3, and that value is also sent as
            // startPosition. The result must be in range for imagesOnly, or get throws.
            if (imagesOnly.size() > 0 && imagesOnly.get(index - offset) != null) {

                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getActivity(), ImagePreviewActivity.class);
                        i.putExtra("imagesOnly", imagesOnly);
                        Log.d("TEST", "Images only: " + imagesOnly + " (size: " + imagesOnly.size() + ")");
                        i.putExtra("startPosition", index - offset);
                        i.putExtra("offset", offset);
                        // The preview starts for a result with request code 0, so onActivityResult
                        // can move the pager once it returns.
                        startActivityForResult(i, 0);
                    }

                });
            }
        }
        return rootView;
    }
}
