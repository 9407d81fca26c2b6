/*
 * Loads the comments of one article in the background and hands them to a KomentariActivity on the
 * UI thread. doInBackground appends the article id from args[0] to COMMENTS_URL, reads the "data"
 * array of the JSON reply and builds a KomentarData for each entry. onPostExecute then passes the
 * collected list to getCommentsCompletion.
 */
package com.app.android.tuzlanskiba.executors;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.android.tuzlanskiba.activities.KomentariActivity;
import com.app.android.tuzlanskiba.utilities.KomentarData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetComments extends AsyncTask<String, Void, Void> {

    /**
     * Filled on the worker thread and read in onPostExecute. An AsyncTask instance runs only once,
     * so this list holds the results of a single fetch.
     */
    private ArrayList<KomentarData> comments = new ArrayList<>();
    private Context context;
    private KomentariActivity activity;
    private static final String COMMENTS_URL = "http://newsportal.example/app/admin/index.php/api/komentari/clanak";

    public GetComments(Context context, KomentariActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... args) {
        ServiceHandler sh = new ServiceHandler();

        // Making a request to url and getting response
        String url_komentari = COMMENTS_URL+"/"+args[0];
        String jsonStr_komentari = sh.makeServiceCall(url_komentari, 1);
        Log.d("TEST", "Komentari response: " + jsonStr_komentari);

        // A null reply leaves the list empty. A JSON error stops the loop but keeps the comments
        // parsed before it. In both cases the completion still runs with whatever was collected.
        if (jsonStr_komentari != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr_komentari);

                // Getting JSON Array node
                JSONArray komentari = jsonObj.getJSONArray("data");

                // looping through all comments
                for (int i = 0; i < komentari.length(); i++) {
                    JSONObject c = komentari.getJSONObject(i);

                    // Every key is required: a missing or wrongly typed value throws
                    // JSONException, which ends the loop at this entry.
                    Integer id = c.getInt("id");
                    Integer score = c.getInt("score");
                    String autor = c.getString("autor");
                    String komentar = c.getString("komentar");
                    Long timestamp = c.getLong("timestamp");
                    Integer upvotes = c.getInt("upvotes");
                    Integer downvotes = c.getInt("downvotes");

                    comments.add(new KomentarData(id, score, autor, komentar, timestamp, upvotes, downvotes));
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

        // No callback is made when no activity was passed in.
        if (activity != null) {
            activity.getCommentsCompletion(comments);
        }
    }
}
