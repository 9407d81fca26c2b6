/*
 * Gathers up to 50 posts from seven fixed categories published in the last 15 hours. It stores
 * them in AppUserData's most-popular list and passes their page URLs to
 * GetMostPopularFromFacebook. onPreExecute clears the shared list on the UI thread. doInBackground
 * fills it from the worker thread and builds popularUrls as it goes. onPostExecute trims that
 * string and starts the follow-up task.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMostPopular extends AsyncTask<String, Void, Void> {

    private ProgressDialog progressDialog;
    private JSONArray feeds = null;

    private ArrayList<PostsData> arrayList;

    private Context context;

    /**
     * Gets one URL per parsed post, each followed by "%2C", the percent-encoded comma. It starts
     * as an empty string and is only ever appended to, so it is never null.
     */
    private String popularUrls = "";

    public GetMostPopular(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Showing progress dialog
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Učitavanje");
        AppUserData.getInstance().getMostPopular().clear();
    }

    @Override
    protected Void doInBackground(String... arg0) {

        // Creating service handler class instance
        ServiceHandler sh = new ServiceHandler();
        arrayList = new ArrayList<>();
        Calendar cal = Calendar.getInstance(); // creates calendar
        // HOUR adds whole hours, so at 14:30 the lower bound becomes 23:30 of the previous day.
        cal.add(Calendar.HOUR, -15); // setting the time to the current time minus 15 hours.
        // The text carries the device's local clock time and no zone offset.
        String mDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(cal.getTime());

        String urlGetItem = "https://public-api.wordpress.com/rest/v1.1/sites/newsportal.example/posts/?" +
                "category=carsija,infoteka,oko-nas,sport,crna-hronika,lifestyle,zanimljivosti" +
                "&number=50&fields=ID,title,attachments,date,post_thumbnail,URL,categories&after=" + mDate;
        Log.e("TEST", "Najcitanije url: " + urlGetItem);
        // Making a request to urlGetItem and getting a response
        String jsonStrItem = sh.makeServiceCall(urlGetItem, 1);
        Log.e("MOST_POPULAR: ", "> " + jsonStrItem);
        String imageUrl = null;
        if (jsonStrItem != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStrItem);
                feeds = jsonObject.getJSONArray("posts");
                // looping through all posts
                for (int k = 0; k < feeds.length(); k++) {
                    JSONObject c = feeds.getJSONObject(k);
                    String ID = "", title = "", category = null, postDate = "", postSlug = null, postUrl = "";
                    ID = c.getString("ID");
                    title = c.getString("title");
                    // A post without a URL key throws here and ends the loop. Posts already
                    // handled stay both in the list and in popularUrls.
                    postUrl = c.getString("URL");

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

                    // collect post URLs as a URL-encoded, comma-separated list
                    if(postUrl != null){
                         // With two posts whose URLs are a and b, the string is "a%2Cb%2C" after
                         // the loop.
                         popularUrls += postUrl + "%2C";
                    }
                    Log.d("TEST", "POPULAR URLD: " + popularUrls);

                    ArrayList<Object> imagesUrl = new ArrayList<>();
                    imagesUrl.add(imageUrl);
                    PostsData postsData = new PostsData(imageUrl, ID, title, imagesUrl, category, postDate, "", new ArrayList<String>(), postUrl, "", postSlug);

                    AppUserData.getInstance().getMostPopular().add(postsData);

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


        // Removes the last three characters, the trailing "%2C", so "a%2Cb%2C" becomes "a%2Cb". An
        // empty string is left as it is.
        if (popularUrls != null && popularUrls.endsWith("%2C")) {
            popularUrls = popularUrls.substring(0, popularUrls.length() - 3);
        }

        // This check always passes, so the follow-up task starts even when nothing was parsed, and
        // it then receives "". replace removes every occurrence of the text null before the list
        // is sent.
        if (popularUrls != null) {
            GetMostPopularFromFacebook getMostReadFromFacebook = new GetMostPopularFromFacebook(context);
            getMostReadFromFacebook.execute(popularUrls.replace("null", ""));
        }

    }

}
