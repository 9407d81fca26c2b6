/*
 * Fetches one post by ID from the WordPress REST API on a background thread, builds a PostsData
 * from it, then renders its content into PostDetailsActivity's static text view and passes the
 * PostsData to the listener. doInBackground collects tag names, attachment URLs and the first
 * category whose ID is not 23616. onPostExecute then scans the content HTML for embedded video
 * sources, prepends them to the attachments list, and replaces a few entities before
 * Html.fromHtml. PostDetailsActivity's static mLoader and textView are used directly, so they must
 * be set before execute is called. When the request or parsing fails, postsData stays null and the
 * listener is not called.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;

import com.app.android.tuzlanskiba.activities.PostDetailsActivity;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.OnTaskCompleted;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;
import com.app.android.tuzlanskiba.utilities.StringVideoframe;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPostsNotification extends AsyncTask<String, Void, Void> {
    private JSONArray feeds = null;
    private ProgressDialog progressDialog;
    private Context context;
    private String category;
    /**
     * Store Posts info
     */
    private PostsData postsData;

    private OnTaskCompleted listener;
    /**
     * Filled with attachment URL strings in doInBackground and handed to PostsData as its
     * attachments list.
     */
    ArrayList<Object> attachmentsArray;
    /**
     * Tag names in the key order of the response's tags object.
     */
    private ArrayList<String> strings;
    public GetPostsNotification(Context mContext, OnTaskCompleted listener) {
        context = mContext;
        this.listener = listener;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Učitavanje");
        // Runs on the UI thread before doInBackground, so the loader shows while the request is
        // pending.
        PostDetailsActivity.mLoader.start();
    }

    @Override
    protected Void doInBackground(final String... args) {
        ServiceHandler sh = new ServiceHandler();
        strings= new ArrayList<>();
        attachmentsArray = new ArrayList<>();
        // args[0] is the post ID and must be present. The fields parameter limits the response to
        // the listed keys, which are the only ones read below.
        String  urlTopPosts = "https://public-api.wordpress.com/rest/v1.1/sites/tuzlanski.ba/posts/" + args[0] + "/?fields=ID,date,title,URL,content,tags,attachments,categories,post_thumbnail";

        Log.d("TEST", "REQUEST: " + urlTopPosts);

        String jsonStr = sh.makeServiceCall(urlTopPosts, 1);
        Log.d("Response: ", "> " + jsonStr);
        // A null response leaves postsData null, so onPostExecute only stops the loader and
        // returns.
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                    // Any missing field, other than post_thumbnail, throws JSONException and leaves
                    // postsData null.
                    String postID = jsonObj.getString("ID");
                    String title = jsonObj.getString("title");
                    String description = jsonObj.getString("content");
                    String shareLink = jsonObj.getString("URL");
                    String date = jsonObj.getString("date");
                /*
                    Url za thumbnail
                     */

                    JSONObject Thumb = jsonObj.optJSONObject("post_thumbnail");
                    // optJSONObject gives null when there is no thumbnail, so postImage is null. A
                    // thumbnail object without a URL still throws.
                    String postImage = Thumb == null ? null : Thumb.getString("URL");

                /*
                    Uzmi sve tagove i smjesti jum u listu tagova
                     */
                    Iterator<String> iter = jsonObj.getJSONObject("tags").keys();
                // Declared outside the loop so that afterwards it holds the last tag name read, or
                // null when there are no tags.
                String tag = null;
                while (iter.hasNext()) {
                    String key = iter.next();
                    tag = jsonObj.getJSONObject("tags").getJSONObject(key).
                            getString("name");
                    strings.add(tag);
                }

                /*
                    Uzmi sve URL-ove iz attachments
                     */
                    Iterator<String> attachemntsKey= jsonObj.getJSONObject("attachments").keys();
                    while(attachemntsKey.hasNext()){
                        String keyAttachment = attachemntsKey.next();
                        // An attachment without a URL throws JSONException, and the whole post is
                        // dropped.
                        String attachmentsUrl = jsonObj.getJSONObject("attachments").getJSONObject(keyAttachment).
                                getString("URL");
                        attachmentsArray.add(attachmentsUrl);
                    }
                    /*
                        Uzmi samo kategoriju
                     */
                // without a matching category the last tag name is kept
                String category = tag, categorySlug= "";
                // Picks the first category, in key order, whose ID is not 23616. For example, with
                // categories 23616 and 5, category 5 is taken. If 23616 is the only one, the last
                // tag and an empty slug are used.
                Iterator<String> catKey= jsonObj.getJSONObject("categories").keys();
                while(catKey.hasNext()){
                    String keyCat = catKey.next();
                    JSONObject categories = jsonObj.getJSONObject("categories").getJSONObject(keyCat);

                    if(categories.getLong("ID") != 23616){
                        category  =   categories.getString("name");
                        categorySlug = categories.getString("slug");
                        break;
                    }
                }

                    postsData = new PostsData(postImage,postID,title, attachmentsArray, category, date, description, strings, shareLink, "",categorySlug);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        // The result travels through the postsData field, not the return value.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // The loader is stopped before the null check, so it stops on failure too.
        PostDetailsActivity.mLoader.stop();
        PostDetailsActivity.mLoader.setVisibility(View.GONE);
        if (postsData == null)
            return;
        String fromHtml = null;
        try {
            // Re-decodes the description's bytes, encoded in the platform default charset, as
            // UTF-8.
            fromHtml = new String(postsData.getDescription().getBytes(), "UTF-8");
            Log.d("TEST","HTML: " + fromHtml);
            String videochart = "";

            // Check for a videochart frame
            int frame = fromHtml.indexOf("http://videochart.net/framevideo");
            // Both indexes must be found, or substring would get -1 as its end and throw.
            if (frame != -1 && fromHtml.indexOf("?width", frame) != -1)
            {
                // Cuts from the frame URL start up to the first "?width" after it.
                videochart = fromHtml.substring(frame, fromHtml.indexOf("?width", frame));
                Log.e("VIDEOCART", videochart);
            }
            Log.d("YOUTUBE ID", Const.stringFromHtmlWithLength(fromHtml, "https://www.youtube.com/embed/", 11));
            String youtubeID = Const.stringFromHtmlWithLength(fromHtml, "https://www.youtube.com/embed/", 11);
            // An empty result means no embed was found. The ID goes to index 0, and a framevideo
            // URL goes to the end.
            if (!youtubeID.equals(""))
                postsData.getAttachments().add(0,youtubeID);

            if (!videochart.equals(""))
                postsData.getAttachments().add(videochart);
        } catch (UnsupportedEncodingException e) {
            Log.e("utf8", "conversion", e);
        }
        // TODO - improve this part of code
        List<String> allMatches = new ArrayList<String>();
        // The greedy ".*" runs to the last "?" on the line. The substring below drops the leading
        // src=" (5 characters) and that "?".
        Matcher m = Pattern.compile("src=\"http://videochart.net/embed.*[?]")
                .matcher(fromHtml);
        while (m.find()) {
            allMatches.add(m.group(0));
        }
        for (String str : allMatches) {
            String sub = str.substring(5, str.length() - 1);
            // Each add(0, ...) puts later matches ahead of earlier ones. Because each block runs
            // after the one before it, the final order from the front is mp4, dailymotion,
            // facebook, videochart embeds, then the YouTube ID.
            postsData.getAttachments().add(0, new StringVideoframe(sub));
        }

        List<String> facebookvideo = new ArrayList<>();
        // Reluctant ".*?" stops at the first ";", so each match ends at the nearest one, usually
        // inside an escaped "&amp;".
        Matcher m2 = Pattern.compile( "src=\"https://www.facebook.com/plugins/video.php?.*?[;]")
                .matcher(fromHtml);
        while (m2.find()) {
            facebookvideo.add(m2.group(0));
        }
        for (String s: facebookvideo
             ) {
            // Drops src=" and the trailing ";".
            String sub = s.substring(5, s.length() -1);
            postsData.getAttachments().add(0, new StringVideoframe(sub));
            Log.e("TEST", "FB: " + sub);
        }


        List<String> dalymotionVideo = new ArrayList<>();
        // Matches up to the closing quote of the src attribute, whatever scheme prefix comes
        // before the host.
        Matcher m3 = Pattern.compile( "src=\"[^\"]*www.dailymotion.com/embed/video/[^\"]*\"")
                .matcher(fromHtml);
        while (m3.find()) {
            dalymotionVideo.add(m3.group(0));
        }
        for (String s: dalymotionVideo
                ) {
            String sub = s.substring(5, s.length() -1);
            postsData.getAttachments().add(0, new StringVideoframe("https://" + sub.replaceFirst("^(https?:)?//", "")));
            Log.e("TEST", "DAIL: " +sub);
        }

        List<String> mp4Video = new ArrayList<>();
        // The reluctant match stops at the first ".mp4", and the substring keeps that extension.
        Matcher m4 = Pattern.compile( "src=\"http.*?[.]mp4")
                .matcher(fromHtml);
        while (m4.find()) {
            mp4Video.add(m4.group(0));
        }
        for (String s: mp4Video
                ) {
            String sub = s.substring(5, s.length());
            postsData.getAttachments().add(0, new StringVideoframe(sub));

        }

        // Turns curly quotes, the en dash and the ellipsis entities into ASCII. Blockquotes become
        // paragraphs before Html.fromHtml renders them.
        fromHtml = fromHtml.replace("&#8216;", "'");
        fromHtml = fromHtml.replace("&#8217;", "'");
        fromHtml = fromHtml.replace("&#8220;", "\"");
        fromHtml = fromHtml.replace("&#8221;", "\"");
        fromHtml = fromHtml.replace("&#8217;", "'");
        fromHtml = fromHtml.replace("&#8217;", "'");
        fromHtml = fromHtml.replace("&#8211;", "-");
        fromHtml = fromHtml.replace("&#8230;", "...");
        fromHtml = fromHtml.replace("<blockquote", "<p");
        fromHtml = fromHtml.replace("/blockquote>", "/p>");

        Spanned str = Html.fromHtml(Const.parseString(fromHtml));
        PostDetailsActivity.textView.setClickable(true);
        // LinkMovementMethod makes the link spans produced by Html.fromHtml respond to taps.
        PostDetailsActivity.textView.setMovementMethod(LinkMovementMethod.getInstance());

        PostDetailsActivity.textView.setText(Const.trim(str,0,str.length()));
        // Called only after the text is set, with attachments that already include the extracted
        // video entries.
        listener.onTaskCompleted(postsData);

    }
}
