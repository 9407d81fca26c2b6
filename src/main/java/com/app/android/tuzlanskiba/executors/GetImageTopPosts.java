/*
 * Fetches the thumbnail URL of one post on a background thread, records it against the post ID,
 * then notifies a handler that the work is done. doWork starts a new thread that calls execute and
 * then onFinish, in that order, so the notice goes out only after the lookup has finished or
 * failed. The caller never receives the URL directly; it is stored through Const.setImageTopFeed
 * under postId.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.OnTaskCompleted;
import com.app.android.tuzlanskiba.utilities.ParallelExecutable;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetImageTopPosts implements ParallelExecutable {

    private OnTaskCompleted listener;
    private PostsData postsData;
    private JSONArray feeds = null;

    private ProgressDialog progressDialog;

    private String postId;
    private Context context;
    private Handler handler;
    private int COMPLETION_FLAG;
    private String category;
    private ArrayList<String> strings;
    private static int count = 0;

    /**
     * The flag is sent back as the what of the completion message, so one handler can tell apart
     * several of these tasks by the flag each was given.
     */
    public GetImageTopPosts(final Context context, final String postId, final Handler handler, final int COMPLETION_FLAG) {
        this.context = context;
        this.handler = handler;
        this.postId = postId;
        this.COMPLETION_FLAG = COMPLETION_FLAG;
    }

    private void execute() {

        // Creating service handler class instance
        ServiceHandler sh = new ServiceHandler();
        strings = new ArrayList<>();

        String urlGetItem = "https://public-api.wordpress.com/rest/v1.1/sites/newsportal.example/posts/" + postId + "/?fields=post_thumbnail";

        // Making a request to urlGetItem and getting a response
        String jsonStrItem = sh.makeServiceCall(urlGetItem, 1);
        Log.e("GET_TOP_IMAGE: ", "> " + jsonStrItem);
        String imageUrl = null;
        if (jsonStrItem != null) {
            try {

                JSONObject jsonObject = new JSONObject(jsonStrItem);
                JSONObject objSingleData = jsonObject.optJSONObject("post_thumbnail");

                // A post with no post_thumbnail object records null for its ID. A thumbnail object
                // without a URL key throws, and then nothing is recorded.
                imageUrl = objSingleData == null ? null : objSingleData.getString("URL");
                Const.setImageTopFeed(postId, imageUrl);

            } catch (final JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }


    @Override
    public void doWork() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                execute();
                onFinish();
            }
        };
        thread.start();
    }

    @Override
    public void onFinish() {
        // Sent even when the request or parsing failed, so the message does not prove that a URL
        // was stored. It is built on the worker thread and delivered on the handler's looper. With
        // a null handler no notice is sent.
        Message msg = Message.obtain();
        msg.what = COMPLETION_FLAG;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
