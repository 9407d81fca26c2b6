/*
 * Fetches Facebook Graph API engagement for the URLs passed as the first parameter, ranks them,
 * and moves the matching most-popular posts to the top of the home feed. doInBackground builds a
 * list of URL-to-count pairs (reactions plus shares), sorted highest first. onPostExecute runs on
 * the UI thread: it copies each count onto the matching post in AppUserData's most-popular list,
 * sorts those posts the same way, inserts them at the head of the first home-page section's
 * "posts" list, and refreshes HomeFragment's adapter.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.android.tuzlanskiba.fragments.HomeFragment;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.KeyValue;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMostPopularFromFacebook extends AsyncTask<String, Void, Void> {

    private Context context;
    private ProgressDialog progressDialog;
    private JSONArray feeds = null;
    /**
     * Filled in doInBackground and read in onPostExecute; AsyncTask finishes the first before the
     * second runs, so no locking is needed.
     */
    private ArrayList<KeyValue> arrayList;
    private String isLoading = "";

    public GetMostPopularFromFacebook(Context context) {
        this.context = context;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Učitavanje");
    }


    @Override
    protected Void doInBackground(String... param) {
        ServiceHandler sh = new ServiceHandler();
        arrayList = new ArrayList<KeyValue>();
        // param[0] goes into the ids query as given, and the response holds one object for each
        // id, keyed by that id.
        String url = "https://graph.facebook.com/v2.9/?fields=engagement&access_token=YOUR_APP_ID%7CYOUR_APP_SECRET&ids=" + param[0];

        Log.e("FACEBOOK_API_CALL", param[0]);
        String jsonStr = sh.makeServiceCall(url, 1);

        Log.e("FACEBOOK: ", "> " + jsonStr);

        // With a null response arrayList stays empty, so onPostExecute inserts nothing but still
        // refreshes the adapter.
        if (jsonStr != null) {
            try {
                int totalCount = 0;

                JSONObject jsonObj = new JSONObject(jsonStr);
                Iterator<String> iter = jsonObj.keys();
                while (iter.hasNext()) {
                    String urlKey = iter.next();
                    Log.d("TEST_KEY", "KEY: " + urlKey);

                    JSONObject o = (jsonObj.getJSONObject(urlKey));

                    // engagement = reactions + shares
                    String shareC = o.getJSONObject("engagement").getString("share_count");
                    // Example: reaction_count "12" and share_count "5" store "17". A non-numeric
                    // count throws NumberFormatException, which the JSONException catch below does
                    // not handle.
                    totalCount = Integer.parseInt(o.getJSONObject("engagement").getString("reaction_count")) + Integer.parseInt(shareC);

                    arrayList.add(new KeyValue(urlKey, String.valueOf(totalCount)));
                }
                // After the sort, index 0 holds the highest count.
                Collections.sort(arrayList, new CustomComparator());
                if (!arrayList.isEmpty()) {
                    Log.d("TEST", "TOTAL COUNT: " + arrayList.get(0).getValue());
                }

            } catch (final JSONException e) {
                // A JSONException partway through keeps the pairs already added, unsorted.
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

        ArrayList<PostsData> pData= new ArrayList<>();
        // Posts whose URL got no count are left out of pData. Their share count stays unchanged.
        for(int i=0; i<AppUserData.getInstance().getMostPopular().size(); i++){
            for(int j=0; j<arrayList.size(); j++){
                if(AppUserData.getInstance().getMostPopular().get(i).getUrl().equals(arrayList.get(j).getKey())){
                    AppUserData.getInstance().getMostPopular().get(i).setShareCount(arrayList.get(j).getValue());
                    pData.add(AppUserData.getInstance().getMostPopular().get(i));
                }
            }
        }
        Collections.sort(pData, new CustomComparator1());

        // add(i, ...) keeps pData's order at the front of the list and pushes existing posts down.
        // For example, counts 17 and 9 put the 17 post at index 0 and the 9 post at index 1.
        for(int i=0; i<pData.size(); i++){
            ((ArrayList<PostsData>) AppUserData.getInstance().getHomePageData().get(0).get("posts")).add(i, pData.get(i));
        }
        // Must run on the UI thread, which onPostExecute guarantees.
        HomeFragment.mAdapter.notifyDataSetChanged();
    }

    /**
     * Orders counts from highest to lowest; equal counts are ties.
     */
    public class CustomComparator implements Comparator<KeyValue> {
        @Override
        public int compare(KeyValue o1, KeyValue o2) {
            // Passing o2 before o1 reverses the natural order. Parsing numbers avoids string
            // order, where "3" would sort above "10".
            return Integer.compare(Integer.parseInt(o2.getValue()), Integer.parseInt(o1.getValue()));
        }
    }

    /**
     * Same descending order for posts; each post's share count must be an integer string, as set
     * in onPostExecute.
     */
    public class CustomComparator1 implements Comparator<PostsData> {
        @Override
        public int compare(PostsData o1, PostsData o2) {
            return Integer.compare(Integer.parseInt(o2.getShareCount()), Integer.parseInt(o1.getShareCount()));
        }
    }
}
