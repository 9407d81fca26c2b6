/*
 * Loads the six most recent posts tagged izdvojeno and rebuilds AppUserData's isolated-post list
 * from them, then tells a handler the list is ready. doInBackground runs on an AsyncTask worker
 * thread and fills the shared list one post at a time. onPostExecute, on the UI thread, then sends
 * a message whose what is Const.ISOLATED_HASH. Readers should wait for that message rather than
 * read the list while the task is still filling it.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetIsolated extends AsyncTask<String, Void, Void> {

    private ProgressDialog progressDialog;
    private JSONArray feeds = null;
    private String isFirstLoad;
    private ArrayList<PostsData> arrayList;

    private Context context;
    private Handler handler;

    public GetIsolated(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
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
        // Callers must pass at least one argument; calling execute() with none throws here.
        isFirstLoad = arg0[0];

        String urlGetItem = "https://public-api.wordpress.com/rest/v1.1/sites/newsportal.example/posts/?number=" + 6 + "&tag=izdvojeno&fields=ID,title,attachments,categories,date,post_thumbnail";

        // Making a request to urlGetItem and getting a response
        String jsonStrItem = sh.makeServiceCall(urlGetItem, 1);
        // The list is cleared whether or not the request succeeded, so a failed request leaves it
        // empty instead of holding the previous posts.
        AppUserData.getInstance().getIsolatedData().clear();
        Log.e("GET_ISOLATED: ", "> " +  jsonStrItem);
        String imageUrl = null;
        if (jsonStrItem != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStrItem);
                // A JSONException at any post ends the loop. Posts added before it stay in the
                // list, and the rest are dropped.
                feeds = jsonObject.getJSONArray("posts");
                // looping through all posts
                for (int k = 0; k < feeds.length(); k++) {
                    JSONObject c = feeds.getJSONObject(k);

                    String ID = "",
                            title = "",
                            category = null,
                            postDate = "",
                            postSlug = null;

                    ArrayList<Object> imagesUrl = new ArrayList<>();
                    ID = c.getString("ID");
                    title = c.getString("title");

                    // A post without post_thumbnail gets a null image.
                    JSONObject objSingleData = c.optJSONObject("post_thumbnail");
                    // imageUrl is declared outside the loop but is set again for every post, so
                    // one post's thumbnail never carries over to the next.
                    imageUrl = objSingleData == null ? null : objSingleData.getString("URL");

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
                    // The thumbnail is also the only entry of the image list, and that entry is
                    // null when the post has no thumbnail.
                    imagesUrl.add(imageUrl);
                    postDate = c.getString("date");

                    AppUserData.getInstance().getIsolatedData().add(new PostsData(imageUrl, ID, title, imagesUrl, category, postDate, "", new ArrayList<String>(), "", "", postSlug));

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
        Message msg = Message.obtain();
        // The handler must not be null. The message is sent even after a failed request, when the
        // list is empty.
        msg.what = Const.ISOLATED_HASH;
        handler.sendMessage(msg);
    }
}
