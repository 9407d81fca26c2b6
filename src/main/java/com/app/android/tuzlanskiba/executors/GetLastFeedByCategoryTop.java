/*
 * Requests the five latest posts of the given category and reads each post's ID, title, thumbnail,
 * first category name and date. It then tells TopFeedItemActivity's static adapter to redraw, on
 * the UI thread. The argument goes into the URL as it is, with no lower-casing or hyphenation, so
 * it has to be a form the category query accepts.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.android.tuzlanskiba.activities.TopFeedItemActivity;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLastFeedByCategoryTop extends AsyncTask<String, Void, Void> {

    private ProgressDialog progressDialog;
    private JSONArray feeds = null;
    private String isFirstLoad;
    private ArrayList<PostsData> arrayList;

    private Context context;

    public GetLastFeedByCategoryTop(Context context) {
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
        // At least one argument is required; with none this line throws.
        isFirstLoad = arg0[0];

        // For example, the argument sport gives &category=sport&. A name containing spaces is
        // inserted with the spaces unchanged.
        String urlGetItem = "https://public-api.wordpress.com/rest/v1.1/sites/newsportal.example/posts/?number=" + 5 + "&category=" + arg0[0] + "&fields=ID,title,attachments,categories,date,post_thumbnail";

        // Making a request to urlGetItem and getting a response
        String jsonStrItem = sh.makeServiceCall(urlGetItem, 1);
        Log.e("GET_LAST_TOP: ", "> " + jsonStrItem);
        String imageUrl = null;
        if (jsonStrItem != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStrItem);
                feeds = jsonObject.getJSONArray("posts");
                // looping through all posts
                for (int k = 0; k < feeds.length(); k++) {
                    JSONObject c = feeds.getJSONObject(k);

                    String ID = "",
                            title = "",
                            category = "",
                            postDate = "";


                    ID = c.getString("ID");
                    title = c.getString("title");

                    JSONObject objSingleData = c.optJSONObject("post_thumbnail");
                    imageUrl = objSingleData == null ? null : objSingleData.getString("URL");

                    JSONObject objDataCategory = c.getJSONObject("categories");
                    Iterator<String> iter = objDataCategory.keys();

                    // Takes the first key the categories object yields and, unlike the other
                    // loaders, skips no ID. An empty categories object leaves category as "".
                    while (iter.hasNext()) {
                        String key = iter.next();

                        JSONObject jObject = c.getJSONObject("categories").getJSONObject(key);
                            category = jObject.getString("name");
                            break;
                    }
                    postDate = c.getString("date");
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
        // Runs after success and failure alike. TopFeedItemActivity.mAdapter must already be set,
        // or this call throws.
        TopFeedItemActivity.mAdapter.notifyDataSetChanged();
    }

}
