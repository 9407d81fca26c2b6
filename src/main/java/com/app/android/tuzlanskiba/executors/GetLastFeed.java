package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.android.tuzlanskiba.fragments.LastFragment;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of ten posts and appends it to the shared last-feed list; it never clears the
 * list, so a refresh must clear it first.
 */
public class GetLastFeed extends AsyncTask<String, Void, Void> {

    private ProgressDialog progressDialog;
    private JSONArray feeds = null;

    private ArrayList<PostsData> arrayList;

    private Context context;

    public GetLastFeed(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Showing progress dialog
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Učitavanje");
    }

    @Override
    protected Void doInBackground(String... arg0) {

        // Creating service handler class instance
        ServiceHandler sh = new ServiceHandler();
        arrayList = new ArrayList<>();
        // arg0[0] is the offset of the page to load

        String urlGetItem = "https://public-api.wordpress.com/rest/v1.1/sites/newsportal.example/posts/?number=" + 10 + "&offset=" + arg0[0];

        // Making a request to urlGetItem and getting a response
        String jsonStrItem = sh.makeServiceCall(urlGetItem, 1);
        Log.e("GET_LAST_FEED: ", "> " + jsonStrItem);
        String imageUrl = null;
        if (jsonStrItem != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStrItem);
                feeds = jsonObject.getJSONArray("posts");
                // looping through all posts
                for (int k = 0; k < feeds.length(); k++) {
                    JSONObject c = feeds.getJSONObject(k);
                    String ID = "", title = "", category = null, postDate = "", postSlug = null;
                    ArrayList<Object> imagesUrl = new ArrayList<>();
                    ID = c.getString("ID");
                    title = c.getString("title");

                    // A post without a thumbnail gets a null image; a missing category field
                    // throws, and the whole rest of the page is skipped.
                    JSONObject objSingleData = c.optJSONObject("post_thumbnail");
                    imageUrl = objSingleData == null ? null : objSingleData.getString("URL");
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
                    imagesUrl.add(imageUrl);
                    Log.e("TEST", "KATEGORUA: " + category);
                    // The same thumbnail is used as the single entry of the image list. The page joins
                    // the shown list on the UI thread, in onPostExecute.
                    arrayList.add(new PostsData(imageUrl, ID, title, imagesUrl, category, postDate, "", new ArrayList<String>(), "", "", postSlug));
                }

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
        AppUserData.getInstance().getLastFeed().addAll(arrayList);
        // Uses static fields of LastFragment, so that fragment must have set them before this task
        // finishes.
        LastFragment.mLoader.stop();
        LastFragment.swipeRefreshLayout.setRefreshing(false);
        LastFragment.mAdapter.notifyDataSetChanged();
    }

}
