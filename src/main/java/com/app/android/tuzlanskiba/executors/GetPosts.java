/*
 * Loads one WordPress.com post by ID (params[0]) for a category (params[1]) and builds a PostsData
 * from it in the background. Back on the UI thread it scans the HTML content for embedded video
 * sources and adds them to the post's attachment list. It also cuts Instagram embeds out of the
 * text into the static instagramItemList, then publishes the post through four Const setters and
 * the listener. PostDetailsActivity.mLoader is started in onPreExecute and stopped in
 * onPostExecute, so it must exist before execute is called.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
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

public class GetPosts extends AsyncTask<String, Void, Void> {

    /**
     * Replaced with a new list on each run that gets past parsing; it holds the embeds of the
     * latest post.
     */
    public static ArrayList<String> instagramItemList;
    private Context context;
    private OnTaskCompleted listener;
    private ProgressDialog progressDialog;
    private JSONArray feeds = null;
    ArrayList<Object> attachmentsArray;
    private ArrayList<String> strings;
    private PostsData postsData;
    private String category;

    public GetPosts(Context context, OnTaskCompleted listener) {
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

        // params needs two entries. params[1] only goes to the Const setters; it is not sent to
        // the server.
        category= params[1];
        attachmentsArray = new ArrayList<Object>();

        String url = "https://public-api.wordpress.com/rest/v1.1/sites/tuzlanski.ba/posts/" + params[0] +
                "/?fields=ID,date,title,URL,content,tags,attachments,categories,post_thumbnail";

        Log.d("TEST", "REQUEST: " + url);
        String jsonStr = sh.makeServiceCall(url, 1);

        Log.d("Response: ", "> " + jsonStr);

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                String id = jsonObj.getString("ID");
                String title = jsonObj.getString("title");
                String description = jsonObj.getString("content");
                String url1 = jsonObj.getString("URL");
                String date = jsonObj.getString("date");
                // A missing or JSON-null post_thumbnail gives a null thumbnail URL rather than an
                // exception.
                String thumbURL = jsonObj.isNull("post_thumbnail") ? null : jsonObj.getJSONObject("post_thumbnail").getString("URL");

                String cat = null;

                // Every tag name goes into strings in key iteration order, and cat ends up as the
                // last one.
                JSONObject jsn2 = jsonObj.getJSONObject("tags");
                Iterator<String> iter2 = jsn2.keys();
                while (iter2.hasNext()) {
                    String key = iter2.next();
                    cat = jsonObj.getJSONObject("tags").getJSONObject(key).getString("name");
                    strings.add(cat);
                }

                // Attachments are stored as plain URL strings; video entries found later are
                // inserted ahead of them.
                JSONObject jsn3 = jsonObj.getJSONObject("attachments");
                Iterator<String> iter3 = jsn3.keys();
                while (iter3.hasNext()) {
                    String key = iter3.next();
                    String attachURL = jsonObj.getJSONObject("attachments").getJSONObject(key).getString("URL");
                    attachmentsArray.add(attachURL);
                }

                // first category other than ID 23616; without one, the last tag name stays as category
                String slug = "";
                JSONObject jsn = jsonObj.getJSONObject("categories");
                Iterator<String> iter = jsn.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    JSONObject objectInArray = jsonObj.getJSONObject("categories").getJSONObject(key);
                    if(objectInArray.getLong("ID") == 23616)
                        continue;
                    else {
                        cat = objectInArray.getString("name");
                        slug = objectInArray.getString("slug");
                        break;
                    }
                }

                Log.d("CATE", "CATEGO: " + cat);

                // If parsing fails, postsData stays null and onPostExecute stops after the loader.
                postsData = new PostsData(thumbURL, id, title, attachmentsArray, cat, date, description, strings, url1, "", slug);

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
        if (postsData == null)
            return;

        String r = null;
        try
        {
            Log.d("TEST", "DESCTIPTION: "+postsData.getDescription());
            // getBytes uses the default charset, which is UTF-8 on Android, so decoding as UTF-8
            // gives back the same text.
            r = new String(postsData.getDescription().getBytes(), "UTF-8");
            int frame = r.indexOf("http://videochart.net/framevideo");
            if(frame != -1 && r.indexOf("?width", frame) != -1){
                String videoChart = r.substring(frame, r.indexOf("?width", frame));
            }

            if(r.contains("https://player.vimeo.com/video/")) {
                String vimeo = Const.stringFromHtmlWithLength(r, "https://player.vimeo.com/video/", 9);
                Log.d("VIMEO", vimeo);
                postsData.getAttachments().add(0, new StringVideoframe(vimeo));
            }

            // Every match is inserted at index 0, so the final order reverses the scan order.
            // YouTube IDs come first, then videochart embeds, mp4, Dailymotion, Facebook,
            // videochart frames and Vimeo, followed by the original attachment URLs.
            List<String> vi = new ArrayList<String>();
            // The match ends at the source's closing quote. substring(5, length-1) drops the
            // leading src=" and the closing quote.
            Matcher m1 = Pattern.compile("src=\"http://videochart.net/framevideo[^\"]*\"").matcher(r);
            while (m1.find()) {
                vi.add(m1.group(0));
            }

            for(String s : vi){
                String videoChart = s.substring(5, s.length() - 1);
                postsData.getAttachments().add(0, new StringVideoframe(videoChart));
            }

            List<String> vi1 = new ArrayList<String>();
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
            Matcher m3 = Pattern.compile("src=\\\"[^\"]*www.dailymotion.com/embed/video/[^\"]*\\\" ").matcher(r);
            while (m3.find()) {
                vi2.add(m3.group(0));
            }

            for(String s2 : vi2){
                String videoDaily = s2.substring(5, s2.length() - 2);
                postsData.getAttachments().add(0, new StringVideoframe("https://" + videoDaily.replaceFirst("^(https?:)?//", "")));
                Log.e("TEST", "DAIL: " + videoDaily);
            }

            List<String> vi3 = new ArrayList<String>();
            Matcher m4 = Pattern.compile("src=\\\"http.*?[.]mp4").matcher(r);
            while (m4.find()) {
                vi3.add(m4.group(0));
            }

            for(String s3 : vi3){
                String mp4 = s3.substring(5, s3.length());
                postsData.getAttachments().add(0, new StringVideoframe(mp4));
            }

            List<String> vi4 = new ArrayList<String>();
            // Greedy .* runs to the last '?' on the same line, because '.' does not cross newlines
            // here. The substring drops src=" and that '?'.
            Matcher m5 = Pattern.compile("src=\"http://videochart.net/embed.*[?]").matcher(r);
            while (m5.find()) {
                vi4.add(m5.group(0));
            }

            for(String s4 : vi4){
                String videoChart1 = s4.substring(5, s4.length() - 1);
                postsData.getAttachments().add(0, new StringVideoframe(videoChart1));
            }

            List<String> vi5 = new ArrayList<String>();
            // Java treats the nested class [-] as a union, so IDs may contain letters, digits, '_'
            // and '-'. Group 1 is the bare ID, and no closing quote is required.
            Matcher m6 = Pattern.compile("youtube.com/embed/([a-zA-Z0-9_[-]]+)").matcher(r);

            while (m6.find()) {
                vi5.add(m6.group(1));
            }

            for(String s5 : vi5){
                postsData.getAttachments().add(0, new StringYoutubeId(s5));
            }

            // Instagram embeds are cut out of the text and kept separately
            instagramItemList = new ArrayList<String>();
            List<String> vi6 = new ArrayList<String>();
            // Matches against the original description; r holds the same text, so the replace
            // below finds each block. DOTALL lets a block span lines, and the lazy .*? stops at
            // the first "script>". The surrounding whitespace is captured, so it is removed too.
            Matcher m7 = Pattern.compile("\\s*<blockquote class.*?instagram-media.*?script>\\s*", Pattern.DOTALL).matcher(postsData.getDescription());

            while (m7.find()) {
                vi6.add(m7.group(0));
            }

            for(String s6 : vi6){
                r = r.replace(s6, "");
                // The protocol-relative script source is rewritten to an explicit http URL.
                instagramItemList.add(s6.replace("src=\"//platform", "src=\"http://platform"));
            }

            Log.d("TEST", "INSTA COUNT: " + instagramItemList.size());

        }
        catch (UnsupportedEncodingException e) {
            Log.e("utf8", "conversion", e);
        }
        catch (Exception e){

        }

        // The stored description loses its Instagram blocks, but the video tags stay in the text.
        postsData.setDescription(r);
        // The category passed in params[1] is used here, not the category parsed from the post.
        Const.setPostData(postsData, category);
        Const.setPostHomeData(postsData, category);
        Const.setPostLastData(postsData, category);
        Const.setPostIsolatedData(postsData, category);

        // The listener gets the same instance that was handed to the Const setters.
        listener.onTaskCompleted(postsData);
    }

}
