/*
 * Fetches one category's post list from the site's own JSON pages instead of the WordPress API.
 * doInBackground parses the top-level JSON array into PostsData on the worker thread.
 * onPostExecute, on the UI thread, appends the posts to the list returned by getCarsijaMostData,
 * stops PostDetailsActivity's loader and refreshes mAdapter1. The loader and adapter are touched
 * only when their static fields are set.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.android.tuzlanskiba.activities.PostDetailsActivity;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMostPopularFeedByCategory extends AsyncTask<String, Void, Void> {

    private ProgressDialog progressDialog;
    private JSONArray feeds = null;
    private String isFirstLoad;
    private ArrayList<PostsData> arrayList;

    private Context context;

    public GetMostPopularFeedByCategory(Context context) {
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
        arrayList = new ArrayList<>();
        // At least one argument is required; with none this line throws.
        isFirstLoad = arg0[0];
        // map sub-categories to the page of their parent category

        String urlGetItem = "http://newsportal.example/json-stranice/json-" + arg0[0]
                .replace("video-net", "videonet")
                .replace("nogomet", "sport")
                .replace("kosarka", "sport")
                .replace("rukomet", "sport")
                .replace("ostalisportovi", "sport")
                .replace("ostali-sportovi", "sport")
                .replace("tenis", "sport")
                .replace("evropa", "oko-nas")
                .replace("svijet", "oko-nas")
                .replace("region", "oko-nas") + "/";
        // The replacements match substrings and run in the listed order, so "kosarka" gives
        // .../json-sport/ and "svijet" gives .../json-oko-nas/. A name that matches none of them,
        // such as "carsija", is used unchanged.
        Log.e("TEST", urlGetItem);
        // Making a request to urlGetItem and getting a response
        String jsonStrItem = sh.makeServiceCall(urlGetItem, 1);
        Log.e("GET_MOST_LAST: ", "> " + jsonStrItem);

        if (jsonStrItem != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStrItem);
                for (int k = 0; k < jsonArray.length(); k++) {

                    JSONObject c = jsonArray.getJSONObject(k);
                    String ID = "",
                            title = "",
                            postDate = "";

                    ID = c.getString("ID");
                    title = c.getString("post_title");
                    ArrayList<Object> strings = new ArrayList<>();
                    // Posts from these pages have no image: the thumbnail and the single
                    // image-list entry are both "".
                    strings.add("");
                    postDate = c.getString("post_date");
                    // Category and slug both get the raw argument, before the mapping used for the
                    // URL, so a post fetched for "kosarka" keeps "kosarka".
                    PostsData postsData = new PostsData("", ID, title, strings, arg0[0], postDate, "", new ArrayList<String>(), "", "", arg0[0]);
                    // The list joins the shown one on the UI thread, in onPostExecute.
                    arrayList.add(postsData);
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
        // The posts are appended without clearing, so two runs leave both result sets in the list,
        // and a failed request adds nothing.
        AppUserData.getInstance().getCarsijaMostData().addAll(arrayList);
        if (PostDetailsActivity.mLoader1 != null) {
            PostDetailsActivity.mLoader1.stop();
        }
        if (PostDetailsActivity.mAdapter1 != null) {
            PostDetailsActivity.mAdapter1.notifyDataSetChanged();
        }
    }

}
