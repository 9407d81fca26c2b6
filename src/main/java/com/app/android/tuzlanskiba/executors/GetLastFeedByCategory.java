/*
 * Loads the five latest posts of one category and shows them in PostDetailsActivity's static
 * recycler view through a new ListAdapter. onPreExecute starts the activity's loader.
 * doInBackground builds the request from the category name and parses the posts into a local list.
 * onPostExecute, on the UI thread, stops the loader and swaps in the adapter. A static flag shared
 * by every instance links a cancelled task to the next task that completes.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.android.tuzlanskiba.activities.PostDetailsActivity;
import com.app.android.tuzlanskiba.adapters.ListAdapter;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLastFeedByCategory extends AsyncTask<String, Void, Void> {

    private ProgressDialog progressDialog;
    private JSONArray feeds = null;
    /**
     * Starts false and is set only by onCancelled. The next instance to reach onPostExecute then
     * shows an empty list instead of its own posts and clears the flag, so one cancellation
     * suppresses one result.
     */
    private static boolean isFirstLoad;

    private ArrayList<PostsData> postsDataArrayList;

    private Context context;

    public GetLastFeedByCategory(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Showing progress dialog
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Učitavanje");
        if (PostDetailsActivity.mLoader1 != null) {
            PostDetailsActivity.mLoader1.start();
        }
    }

    @Override
    protected Void doInBackground(String... arg0) {

        // Creating service handler class instance
        ServiceHandler sh = new ServiceHandler();
        postsDataArrayList = new ArrayList<>();
        String urlGetItem = "";
        // arg0[0] is the category name, turned into its slug
        if (arg0[0].equals("Video NET")) {
            urlGetItem = "https://public-api.wordpress.com/rest/v1.1/sites/newsportal.example/posts/?number=" + 5 + "&category=video-net&fields=ID,title,attachments,categories,date,post_thumbnail";
        } else {
            // The name is lower-cased and each space becomes a hyphen, so "Crna Hronika" gives
            // category=crna-hronika. Other characters pass through unchanged.
            urlGetItem = "https://public-api.wordpress.com/rest/v1.1/sites/newsportal.example/posts/?number=" + 5 + "&category=" + arg0[0].toLowerCase().replace(" ", "-") + "&fields=ID,title,attachments,categories,date,post_thumbnail";
        }
        Log.e("TEST_URL", urlGetItem);
        // Making a request to urlGetItem and getting a response
        String jsonStrItem = sh.makeServiceCall(urlGetItem, 1);
        Log.e("GET_LAST_FEED_BY: ", "> " + jsonStrItem);
        String imageUrl = null;
        if (jsonStrItem != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStrItem);
                feeds = jsonObject.getJSONArray("posts");
                // looping through all posts
                for (int k = 0; k < feeds.length(); k++) {
                    JSONObject c = feeds.getJSONObject(k);
                    String ID = "", title = "", category = "", postDate = "", postSlug = null;
                    ArrayList<Object> imagesUrl = new ArrayList<>();
                    ID = c.getString("ID");
                    title = c.getString("title");

                    JSONObject objSingleData = c.optJSONObject("post_thumbnail");
                    imageUrl = objSingleData == null ? null : objSingleData.getString("URL");

                    imagesUrl.add(imageUrl);
                    postDate = c.getString("date");

                    JSONObject objDataCategory = c.getJSONObject("categories");
                    Iterator<String> iter = objDataCategory.keys();

                    // take the first category other than ID 23616
                    while (iter.hasNext()) {
                        String key = iter.next();

                        JSONObject jObject = c.getJSONObject("categories").getJSONObject(key);
                        if (jObject.getLong("ID") == 23616) {
                            continue;
                        } else {
                            category = jObject.getString("name");
                            postSlug = jObject.getString("slug");
                            break;
                        }
                    }

                    // Each post is stored under the slug built from the requested name, so all
                    // entries share one category value. postSlug still comes from the post's first
                    // category whose ID is not the skipped one, or is null.
                    postsDataArrayList.add(new PostsData(imageUrl, ID, title, imagesUrl, arg0[0].toLowerCase().replace(" ", "-") , postDate, "", new ArrayList<String>(), "", "", postSlug));
                }
                Log.d("TEST", "CATEGORY_COLOR: " + arg0[0]);
            } catch (final JSONException e) {
                // A parse error keeps the posts read so far, and onPostExecute still shows them.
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

        if (PostDetailsActivity.mLoader1 != null) {
            PostDetailsActivity.mLoader1.stop();
        }
        // Set only after a cancellation; in that case the activity gets an empty adapter and this
        // task's posts are dropped.
        if (isFirstLoad) {
            ListAdapter listAdapter = new ListAdapter(context, new ArrayList<PostsData>());
            PostDetailsActivity.recyclerView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
            isFirstLoad = false;
        } else {
            ListAdapter listAdapter = new ListAdapter(context, postsDataArrayList);
            // If the static view is null, the loaded posts are not shown anywhere.
            if (PostDetailsActivity.recyclerView != null) {
                PostDetailsActivity.recyclerView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Arms the shared flag so that the next instance to complete clears the list, as described
        // at the field.
        isFirstLoad = true;
    }
}
