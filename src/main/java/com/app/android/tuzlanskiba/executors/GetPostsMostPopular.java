/*
 * Loads one WordPress.com post by ID in the background and builds a PostsData from it. On the UI
 * thread it extracts the embedded video sources and Instagram blocks, following the same steps as
 * GetPosts. The differences are a stricter YouTube pattern and a Dailymotion pattern with no
 * trailing space. It then rewrites a fixed set of HTML entities, turns blockquotes into
 * paragraphs, and shows the result as clickable rich text in PostDetailsActivity.textView when
 * that view exists. The post goes to the listener with its original content, while the cleaned
 * text is only displayed. PostDetailsActivity.mLoader must exist before execute is called.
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
import com.app.android.tuzlanskiba.utilities.StringYoutubeId;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPostsMostPopular extends AsyncTask<String, Void, Void> {

    /**
     * This is a separate list from GetPosts.instagramItemList and is replaced on each run that
     * gets past parsing.
     */
    public static ArrayList<String> instagramItemList;
    private Context context;
    private OnTaskCompleted listener;
    private ProgressDialog progressDialog;
    private JSONArray feeds = null;
    ArrayList<Object> attachmentsArray;
    private ArrayList<String> strings;
    private PostsData postsData;

    public GetPostsMostPopular(Context context, OnTaskCompleted listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Učitavanje");
        PostDetailsActivity.mLoader.start();
    }


    @Override
    protected Void doInBackground(String... params) {
        ServiceHandler sh = new ServiceHandler();
        strings = new ArrayList<String>();

        attachmentsArray = new ArrayList<Object>();

        // Only params[0] is read.
        String url = "https://public-api.wordpress.com/rest/v1.1/sites/tuzlanski.ba/posts/" + params[0] +
                "/?fields=ID,date,title,URL,content,tags,attachments,categories,post_thumbnail";

        String jsonStr = sh.makeServiceCall(url, 1);

        Log.e("GET_POST_MOST_URL: ", "> "+url);
        Log.e("GET_POST_MOST_POPULAR: ", "> " + jsonStr);

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                String id = jsonObj.getString("ID");
                String title = jsonObj.getString("title");
                String description = jsonObj.getString("content");
                String url1 = jsonObj.getString("URL");
                // A missing or JSON-null post_thumbnail gives a null thumbnail URL.
                String thumbURL = jsonObj.isNull("post_thumbnail") ? null : jsonObj.getJSONObject("post_thumbnail").getString("URL");
                String date = jsonObj.getString("date");

                String cat = null;

                JSONObject jsn2 = jsonObj.getJSONObject("tags");
                Iterator<String> iter2 = jsn2.keys();
                while (iter2.hasNext()) {
                    String key = iter2.next();
                    // Tag names go into strings; cat is only logged after the loop.
                    cat = jsonObj.getJSONObject("tags").getJSONObject(key).getString("name");
                    strings.add(cat);
                }

                Log.d("TEST", "Most popular cats " + cat);

                JSONObject jsn3 = jsonObj.getJSONObject("attachments");
                Iterator<String> iter3 = jsn3.keys();
                while (iter3.hasNext()) {
                    String key = iter3.next();
                    String attachURL = jsonObj.getJSONObject("attachments").getJSONObject(key).getString("URL");
                    attachmentsArray.add(attachURL);
                }

                // first category other than ID 23616
                String cat1 = null;
                // cat1 and slug stay null when there are no categories or when every one has the
                // skipped ID.
                String slug = null;
                JSONObject jsn = jsonObj.getJSONObject("categories");
                Iterator<String> iter = jsn.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    JSONObject objectInArray = jsonObj.getJSONObject("categories").getJSONObject(key);
                    if(objectInArray.getLong("ID") == 23616)
                        continue;
                    else {
                        cat1 = objectInArray.getString("name");
                        slug = objectInArray.getString("slug");
                        break;
                    }
                }

                // The post's category is the category name found above, not a tag.
                postsData = new PostsData(thumbURL, id, title, attachmentsArray, cat1, date, description, strings, url1, "", slug);

            } catch (final JSONException e) {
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

        PostDetailsActivity.mLoader.stop();
        PostDetailsActivity.mLoader.setVisibility(View.GONE);
        // A JSON failure or null response leaves postsData null, so only the loader is stopped.
        if (postsData == null)
            return;

        String r=null;

        try
        {
            // The default charset is UTF-8 on Android, so this round trip keeps the text
            // unchanged.
            r = new String(postsData.getDescription().getBytes(), "UTF-8");
            int frame = r.indexOf("http://videochart.net/framevideo");
            if(frame != -1 && r.indexOf("?width", frame) != -1){
                String videoChart = r.substring(frame, r.indexOf("?width", frame));
            }

            if(r.contains("https://player.vimeo.com/video/")) {
                String vimeo = Const.stringFromHtmlWithLength(r, "https://player.vimeo.com/video/", 9);
                Log.d("VIMEO", vimeo);
                // Entries are inserted at index 0, so the Vimeo entry ends up behind every video
                // found later in this method.
                postsData.getAttachments().add(0, new StringVideoframe(vimeo));
            }
            List<String> vi = new ArrayList<String>();
            Matcher m1 = Pattern.compile("src=\"http://videochart.net/framevideo[^\"]*\"").matcher(r);
            while (m1.find()) {
                vi.add(m1.group(0));
            }

            for(String s : vi){
                String videoChart = s.substring(5, s.length() - 1);
                postsData.getAttachments().add(0, new StringVideoframe(videoChart));
            }

            List<String> vi5 = new ArrayList<String>();
            // This pattern needs a closing quote after the ID.
            Matcher m6 = Pattern.compile("youtube.com/embed/([a-zA-Z0-9_-]+)\"").matcher(r);

            // Group 1 is the bare ID. For example, youtube.com/embed/abc_-1" yields abc_-1, while
            // youtube.com/embed/abc?rel=0 is not matched because no quote follows the ID.
            while (m6.find()) {
                vi5.add(m6.group(1));
            }

            for(String s5 : vi5){
                postsData.getAttachments().add(0, new StringYoutubeId(s5));
            }

            List<String> vi1 = new ArrayList<String>();
            // The lazy match stops at the first ';', and the substring drops src=" and that ';'.
            Matcher m2 = Pattern.compile("src=\"https://www.facebook.com/plugins/video.php?.*?[;]").matcher(r);
            while (m2.find()) {
                vi1.add(m2.group(0));
            }

            for(String s1 : vi1){
                String videoFB1 = s1.substring(5, s1.length() - 1);
                postsData.getAttachments().add(0, new StringVideoframe(videoFB1));
                Log.e("TEST", "FB: " + videoFB1);
            }

            List<String> vi2 = new ArrayList<String>();
            Matcher m3 = Pattern.compile("src=\\\"[^\"]*www.dailymotion.com/embed/video/[^\"]*\\\"").matcher(r);
            while (m3.find()) {
                vi2.add(m3.group(0));
            }

            for(String s2 : vi2){
                String videoDaily = s2.substring(5, s2.length() - 1);
                postsData.getAttachments().add(0, new StringVideoframe("https://" + videoDaily.replaceFirst("^(https?:)?//", "")));
                Log.e("TEST", "DAIL: " + videoDaily);
            }

            List<String> vi3 = new ArrayList<String>();
            // The lazy match runs to the first ".mp4", and substring(5) keeps the extension.
            Matcher m4 = Pattern.compile("src=\\\"http.*?[.]mp4").matcher(r);
            while (m4.find()) {
                vi3.add(m4.group(0));
            }

            for(String s3 : vi3){
                String mp4 = s3.substring(5, s3.length());
                postsData.getAttachments().add(0, new StringVideoframe(mp4));
            }

            List<String> vi4 = new ArrayList<String>();
            // Greedy .* runs to the last '?' on the line, and the substring drops src=" and that
            // '?'.
            Matcher m5 = Pattern.compile("src=\"http://videochart.net/embed.*[?]").matcher(r);
            while (m5.find()) {
                vi4.add(m5.group(0));
            }

            for(String s4 : vi4){
                String videoChart1 = s4.substring(5, s4.length() - 1);
                postsData.getAttachments().add(0, new StringVideoframe(videoChart1));
            }

            // Instagram embeds are cut out of the text and kept separately
            instagramItemList = new ArrayList<String>();
            List<String> vi6 = new ArrayList<String>();
            // Matched against the original description, whose text r repeats, so each block is
            // found and cut from r. DOTALL lets a block span lines.
            Matcher m7 = Pattern.compile("\\s*<blockquote class.*?instagram-media.*?script>\\s*", Pattern.DOTALL).matcher(postsData.getDescription());

            while (m7.find()) {
                vi6.add(m7.group(0));
            }

            for(String s6 : vi6){
                r = r.replace(s6, "");
                instagramItemList.add(s6.replace("src=\"//platform", "src=\"http://platform"));
            }

            Log.d("TEST", "INSTA COUNT: " + instagramItemList.size());
        }
        catch (UnsupportedEncodingException e) {
            Log.e("utf8", "conversion", e);
        }

        // replace HTML entities for quotes, dashes and ellipsis
        r = r.replace("&#8216;", "'");
        r = r.replace("&#8217;", "'");

        r = r.replace("&#8220;", "\"");
        r = r.replace("&#8221;", "\"");

        r = r.replace("&#8217;", "'");
        r = r.replace("&#8217;", "'");

        r = r.replace("&#8211;", "-");

        r = r.replace("&#8230;", "...");
        // Instagram blocks were already cut from r, so only ordinary quotes become paragraphs for
        // Html.fromHtml.
        r = r.replace("<blockquote", "<p");
        r = r.replace("/blockquote>", "/p>");

        // textView is static and may be null; then nothing is rendered, but the listener is still
        // called. LinkMovementMethod makes links in the Spanned text respond to taps.
        if(PostDetailsActivity.textView!=null) {
            String tagged1 = Const.parseString(r);
            Spanned spaned = Html.fromHtml(tagged1);
            PostDetailsActivity.textView.setClickable(true);
            PostDetailsActivity.textView.setMovementMethod(LinkMovementMethod.getInstance());

            PostDetailsActivity.textView.setText(Const.trim(spaned, 0, spaned.length()));
        }

        if(PostDetailsActivity.textView!=null) {
            String tagged = Const.parseString(r);
            Spanned s = Html.fromHtml(tagged);
            PostDetailsActivity.textView.setClickable(true);
            PostDetailsActivity.textView.setMovementMethod(LinkMovementMethod.getInstance());
            PostDetailsActivity.textView.setText(Const.trim(s, 0, s.length()));
            PostDetailsActivity.textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // postsData still holds the unprocessed content; only the text view received the cleaned
        // version.
        listener.onTaskCompleted(postsData);
    }

}
