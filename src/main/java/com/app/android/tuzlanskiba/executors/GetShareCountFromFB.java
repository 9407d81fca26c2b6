/*
 * Asks the Graph API for the engagement of the object whose id is args[0], adds the share count
 * and the reaction count, and writes the total followed by " puta" into
 * PostDetailsActivity.share_count. shareCount starts at "0", so a failed request or parse still
 * shows "0 puta" when the view exists.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.android.tuzlanskiba.activities.PostDetailsActivity;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShareCountFromFB extends AsyncTask<String, Void, Void> {
    private JSONArray feeds = null;
    /*
            progress dialog
     */
    private ProgressDialog progressDialog;
    private Context context;
    private ArrayList<PostsData> arrayList;
    /**
     * Keeps "0" unless the engagement fields are both read and summed.
     */
    private String shareCount = "0";

    public GetShareCountFromFB(Context mContext) {
        context = mContext;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Učitavanje");
    }

    @Override
    protected Void doInBackground(final String... args) {
        ServiceHandler sh = new ServiceHandler();
        arrayList = new ArrayList<>();
        // The access token is an app ID and an app secret joined by a URL-encoded vertical bar
        // (%7C).
        String FacebookID = "YOUR_APP_ID%7CYOUR_APP_SECRET";
        String FbCall = "https://graph.facebook.com/v2.9/?fields=engagement&access_token=" + FacebookID + "&id=" + args[0];
        Log.e("FB_CALL", "id=" + args[0]);
        String jsonStr = sh.makeServiceCall(FbCall, 1);
        Log.e("FROM FB: ", "> " + jsonStr);
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                String share_count = jsonObj.getJSONObject("engagement").getString("share_count");
                String reaction_count = jsonObj.getJSONObject("engagement").getString("reaction_count");
                // Both counts arrive as strings and are summed as ints. For example, 12 shares and
                // 30 reactions give "42".
                int count = Integer.parseInt(share_count) + Integer.parseInt(reaction_count);
                this.shareCount = String.valueOf(count);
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
        // Skipped when the detail screen has not set its share_count view.
        if (PostDetailsActivity.share_count != null) {
            PostDetailsActivity.share_count.setText(shareCount+" puta");
        }

    }


}
