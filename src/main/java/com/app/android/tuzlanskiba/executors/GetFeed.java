/*
 * Loads one page of posts for a category screen in the background and shows them in that screen's
 * list. args[0] is the request URL, and args[1] is a name passed to Const.setData with each post.
 * onPreExecute starts the static FeedCategoryItem.mLoader, and doInBackground parses the "posts"
 * array of the JSON reply into arrayList. onPostExecute, on the UI thread, hands each post to
 * Const.setData, stops the loader and the pull-to-refresh indicator, and notifies
 * FeedCategoryItem.mAdapter. These static FeedCategoryItem fields must be set before the task
 * runs.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.android.tuzlanskiba.activities.FeedCategoryItem;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFeed extends AsyncTask<String, Void, Void> {

    private Context context;
    private JSONArray feeds = null;
    private ArrayList<PostsData> arrayList;
    private ProgressDialog progressDialog;
    private String name;

    public GetFeed(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Učitavanje");
        FeedCategoryItem.mLoader.start();
    }

    @Override
    protected Void doInBackground(String... args) {
        ServiceHandler sh = new ServiceHandler();
        arrayList = new ArrayList<>();
        // args must hold at least two values.
        name = args[1];

        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(args[0], 1);
        Log.e("GET_FEED: ", "> " + jsonStr);

        // A null reply or a JSON error still reaches onPostExecute. It then adds either no posts
        // or only those parsed before the error, and still stops the loader.
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                // Getting JSON Array node
                feeds = jsonObj.getJSONArray("posts");

                // looping through all posts
                for (int i = 0; i < feeds.length(); i++) {
                    JSONObject c = feeds.getJSONObject(i);

                    String id = c.getString("ID");
                    String title = c.getString("title");

                    // A post without a thumbnail gets a null image.
                    String image = c.isNull("post_thumbnail") ? null : c.getJSONObject("post_thumbnail").getString("URL");
                    String date = c.getString("date");

                    String category = null;
                    String category_slug = null;

                    // take the first category whose ID is not 23616
                    JSONObject categoriesDictionary = c.getJSONObject("categories");
                    Iterator<String> iter = categoriesDictionary.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        JSONObject catObj =  c.getJSONObject("categories").getJSONObject(key);
                        // If every category has this ID, category and category_slug stay null.
                        if (catObj.getLong("ID") != 23616) {
                            category = catObj.getString("name");
                            category_slug = catObj.getString("slug");
                            break;
                        }
                    }

                    ArrayList<Object> listOfAttachmnets = new ArrayList<>();
                    ArrayList<String> listOfTags = new ArrayList<>();

                    listOfAttachmnets.add(image);

                    // The posts join the category's cached list on the UI thread, in onPostExecute.
                    arrayList.add(new PostsData(image, id, title, listOfAttachmnets, category, date, "", listOfTags, "", "", category_slug));

                }
            } catch (JSONException e) {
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
        // Runs on the UI thread after the fetch, so Const.setData and the adapter notification
        // happen on the thread that owns the list.
        for (PostsData post : arrayList) {
            Const.setData(post, name);
        }
        FeedCategoryItem.mLoader.stop();
        // Ends the refresh indicator whether or not any post arrived.
        FeedCategoryItem.swipeRefreshLayout.setRefreshing(false);
        FeedCategoryItem.mAdapter.notifyDataSetChanged();
    }
}
