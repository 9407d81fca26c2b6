/*
 * Fetches a small set of posts for one home-page section on a new thread and signals completion
 * through a Handler. doWork starts the thread, which runs execute to call the WordPress.com public
 * REST API, parse the "posts" array and append each post to the shared home-page data held by
 * AppUserData. onFinish then sends a message whose what is COMPLETION_FLAG. The flag does three
 * jobs: it picks the query, selects the section entry in the home-page list and tells the handler
 * which section finished. The message is sent whether or not the fetch succeeded.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.ParallelExecutable;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataForHome implements ParallelExecutable {

    private Context context;
    private String slug;
    private JSONArray feeds = null;
    private ArrayList<PostsData> arrayList;
    private ProgressDialog progressDialog;
    private Handler handler;
    private String isLoading = "";
    /**
     * Also used as a 1-based index into the home-page list, so flag 1 fills entry 0.
     */
    private int COMPLETION_FLAG;

    public GetDataForHome(Context context, String slug, Handler handler, int COMPLETION_FLAG) {
        this.context = context;
        this.slug = slug;
        this.handler = handler;
        this.COMPLETION_FLAG = COMPLETION_FLAG;

    }

    private void execute() {
        // Flag 0 skips the fetch, but doWork still calls onFinish, so the handler receives a
        // message with what 0.
        if (this.COMPLETION_FLAG == 0) return;
        Log.d("TEST", "Thread # " + Thread.currentThread().getId() + " is doing this task: poziv servisa "+this.slug);
        ServiceHandler sh = new ServiceHandler();
        arrayList = new ArrayList<>();

        isLoading = slug;

        // Making a request to url and getting response
        String url = "";
        // Const.ISTAKNUTO_HASH requests one post tagged istaknuto. Any other flag requests three
        // posts from the slug's category, with every "1" removed and spaces turned into hyphens;
        // for example, "Crna hronika1" becomes "Crna-hronika".
        if (COMPLETION_FLAG == Const.ISTAKNUTO_HASH) {
            url = "https://public-api.wordpress.com/rest/v1.1/sites/newsportal.example/posts/?number=1&tag=istaknuto&fields=ID,title,attachments,categories,date,post_thumbnail";
        } else {
            url = "https://public-api.wordpress.com/rest/v1.1/sites/newsportal.example/posts/?number=3&category="+slug.replace("1", "").replace(" ", "-")+"&fields=ID,title,attachments,categories,date,post_thumbnail";
        }
        String jsonStr = sh.makeServiceCall(url, 1);
        Log.e("GET_THREE_FEED: ", "> " + jsonStr);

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

                    // A post without a post_thumbnail object gets a null image.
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

                    ArrayList<Object> listOfAttachmnets = new ArrayList<Object>();
                    ArrayList<String> listOfTags = new ArrayList<String>();

                    // The image URL, which may be null, is the post's only attachment. The post is
                    // then added directly to the shared list from this worker thread, before the
                    // handler is told. Existing entries are kept, so a second run with the same
                    // flag appends more posts.
                    listOfAttachmnets.add(image);

                    ((ArrayList<PostsData>) AppUserData.getInstance().getHomePageData().get(this.COMPLETION_FLAG - 1).get("posts")).add(new PostsData(image, id, title, listOfAttachmnets, category, date, "", listOfTags, "", "", category_slug));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }

    @Override
    public void doWork() {
        Thread t = new Thread() {
            public void run() {
                execute();
                onFinish();
            }
        };
        t.start();
    }

    @Override
    public void onFinish() {
        // Sent from the worker thread. The handler delivers the message on its own looper's
        // thread, where the new posts can be read.
        Message msg = Message.obtain();
        msg.what = COMPLETION_FLAG;
        handler.sendMessage(msg);
    }
}
