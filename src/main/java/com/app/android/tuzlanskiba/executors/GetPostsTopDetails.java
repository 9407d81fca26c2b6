/*
 * Loads one post by ID for TopFeedItemActivity, following the same parse-then-render path as the
 * notification variant. The differences are the category fallback, which is null here, and that
 * onPostExecute extracts only a YouTube embed ID. args[1] is kept in the category field and, once
 * the content is rendered, is passed with the PostsData to Const.setPostMostData before the
 * listener runs. When postsData is null, fromHtml stays null, so after the loader stops neither
 * the text view nor the listener is touched.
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

import com.app.android.tuzlanskiba.activities.TopFeedItemActivity;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.OnTaskCompleted;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPostsTopDetails extends AsyncTask<String, Void, Void> {
    private JSONArray feeds = null;
    private ProgressDialog progressDialog;
    private Context context;
    private String category;
    /**
     * Store Posts info
     */
    private PostsData postsData;

    private OnTaskCompleted listener;
    ArrayList<Object> attachmentsArray;
    private ArrayList<String> strings;
    public GetPostsTopDetails(Context mContext, OnTaskCompleted listener) {
        context = mContext;
        this.listener = listener;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Učitavanje");
        TopFeedItemActivity.mLoader.start();
    }

    @Override
    protected Void doInBackground(final String... args) {
        ServiceHandler sh = new ServiceHandler();
        strings= new ArrayList<>();
        // Requires a second argument. This field, not the category parsed below, is what
        // onPostExecute passes to Const.setPostMostData.
        category= args[1];
        String  urlTopPosts = "https://public-api.wordpress.com/rest/v1.1/sites/tuzlanski.ba/posts/" + args[0] + "/?fields=ID,date,categories,title,URL,content,tags,attachments,post_thumbnail";
        String jsonStr = sh.makeServiceCall(urlTopPosts, 1);
        Log.e("GET_TOP_POST: ", "> " + jsonStr);
        // Created before parsing, so PostsData always gets a list even when no attachments exist.
        attachmentsArray = new ArrayList<>();
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                    String postID = jsonObj.getString("ID");
                    String title = jsonObj.getString("title");
                    String description = jsonObj.getString("content");
                    String shareLink = jsonObj.getString("URL");
                    String date = jsonObj.getString("date");
                /*
                    Url za thumbnail
                     */

                    JSONObject Thumb = jsonObj.optJSONObject("post_thumbnail");
                    String postImage = Thumb == null ? null : Thumb.getString("URL");

                /*
                    Uzmi sve tagove i smjesti jum u listu tagova
                     */
                    Iterator<String> iter = jsonObj.getJSONObject("tags").keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        String tag = jsonObj.getJSONObject("tags").getJSONObject(key).
                                getString("name");
                        strings.add(tag);
                    }

                /*
                    Uzmi sve URL-ove iz attachments
                     */
                    Iterator<String> attachemntsKey= jsonObj.getJSONObject("attachments").keys();
                    while(attachemntsKey.hasNext()){
                        String keyAttachment = attachemntsKey.next();
                        String attachmentsUrl = jsonObj.getJSONObject("attachments").getJSONObject(keyAttachment).
                                getString("URL");
                        attachmentsArray.add(attachmentsUrl);
                    }
                    /*
                        Uzmi samo kategoriju
                     */
                String category = null, categorySlug= null;
                Iterator<String> catKey= jsonObj.getJSONObject("categories").keys();
                while(catKey.hasNext()){
                    String keyCat = catKey.next();
                    JSONObject categories = jsonObj.getJSONObject("categories").getJSONObject(keyCat);

                    // The first category in key order that is not 23616 wins, and the loop stops
                    // there.
                    if(categories.getLong("ID") != 23616){
                        category  =   categories.getString("name");
                        categorySlug = categories.getString("slug");
                        break;
                    }
                }
                    postsData = new PostsData(postImage,postID,title, attachmentsArray, category, date, description, strings, shareLink, "",categorySlug);


            } catch (JSONException e) {
                // Any missing required field ends up here, leaving postsData null.
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        TopFeedItemActivity.mLoader.stop();
        TopFeedItemActivity.mLoader.setVisibility(View.GONE);
        String fromHtml = null;
        try {
            if (postsData != null) {
                // Re-decodes the default-charset bytes as UTF-8. This only runs when parsing
                // succeeded.
                fromHtml = new String(postsData.getDescription().getBytes(), "UTF-8");
                // TODO change this magic numbers
                if (!Const.stringFromHtmlWithLength(fromHtml, "https://www.youtube.com/embed/", 11).equals(""))
                    postsData.getAttachments().add(0, Const.stringFromHtmlWithLength(fromHtml, "https://www.youtube.com/embed/", 11));
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("utf8", "conversion", e);
        }

        // Null when postsData is null, so the view and listener are left alone.
        if (fromHtml != null) {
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
            TopFeedItemActivity.textView.setClickable(true);
            TopFeedItemActivity.textView.setMovementMethod(LinkMovementMethod.getInstance());
            TopFeedItemActivity.textView.setText(Const.trim(str, 0, str.length()));
            TopFeedItemActivity.textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Receives the argument category from args[1], not the parsed one.
            Const.setPostMostData(postsData, category);
            listener.onTaskCompleted(postsData);
        }
    }
}
