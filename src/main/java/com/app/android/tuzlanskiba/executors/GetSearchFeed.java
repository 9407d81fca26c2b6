/*
 * Loads a list of posts from the URL in args[0] and replaces the contents of either
 * TagFeed.arrayList or SearchFeed.arrayList, depending on args[1]. Each PostsData carries only the
 * ID, title, date, first category not numbered 23616, and thumbnail. Description, tags and share
 * link are left empty. onPostExecute swaps the list contents on the UI thread, then stops each
 * non-null loader and refreshes its adapter.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.android.tuzlanskiba.activities.SearchFeed;
import com.app.android.tuzlanskiba.activities.TagFeed;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchFeed extends AsyncTask<String, Void, Void> {
    private JSONArray feeds = null;
    /*
            progress dialog
     */
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Built fresh on each run, and read only after doInBackground has finished.
     */
    private ArrayList<PostsData> arrayList;
    /**
     * The static list of the screen chosen by args[1]. It is modified in place, so the adapter
     * already bound to it sees the change.
     */
    private ArrayList<PostsData> shownList;

    public GetSearchFeed(Context mContext) {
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
        String jsonStr = sh.makeServiceCall(args[0], 1);
        // The posts are gathered here and replace the shown list on the UI thread, in onPostExecute.
        if (args[1].equals("TAG"))
            shownList = TagFeed.arrayList;
        else
            shownList = SearchFeed.arrayList;
        Log.e("GET_SEARCH_FEED: ", "> " + jsonStr);
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                feeds = jsonObj.getJSONArray("posts");
                // A JSONException in any item ends the loop. Posts already parsed stay in
                // arrayList and are still shown.
                for (int i = 0; i < feeds.length(); ++i) {
                    JSONObject c = feeds.getJSONObject(i);

                    String postID = c.getString("ID");
                    String title = c.getString("title");
                    String date = c.getString("date");
                    // Both stay null when the post's only categories have ID 23616.
                    String category = null, categorySlug = null;
                    Iterator<String> catKey= c.getJSONObject("categories").keys();
                    while(catKey.hasNext()){
                        String keyCat = catKey.next();
                        JSONObject categories = c.getJSONObject("categories").getJSONObject(keyCat);

                        if(categories.getLong("ID") != 23616){
                            category  =   categories.getString("name");
                            categorySlug = categories.getString("slug");
                            break;
                        }
                    }
                /*
                    Url za thumbnail
                     */
                    String postImage = null;
                    // Catching Exception keeps a post whose thumbnail is missing or malformed,
                    // with a null image.
                    try {
                        JSONObject Thumb = c.getJSONObject("post_thumbnail");
                        postImage = Thumb.getString("URL");
                    } catch (Exception e) {
                        postImage = null;
                    }

                    ArrayList<Object> attachments = new ArrayList<>();
                    // The attachments list holds exactly one element, the thumbnail URL, which may
                    // be null.
                    attachments.add(postImage);
                    arrayList.add(new PostsData(postImage, postID, title, attachments, category, date, "", new ArrayList<String>(), "", "",categorySlug));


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
        // With a null response, arrayList is empty, so the shown list is cleared.
        shownList.clear();
        shownList.addAll(arrayList);
        // Both screens are checked independently, so any screen whose loader is set is refreshed,
        // whichever list was filled.
        if (SearchFeed.mLoader != null) {
            SearchFeed.mLoader.stop();
            SearchFeed.mAdapter.notifyDataSetChanged();
        }
        if (TagFeed.mLoader != null) {
            TagFeed.mLoader.stop();
            TagFeed.mAdapter.notifyDataSetChanged();
        }
    }


}
