/*
 * Requests an OAuth2 token from the WordPress token endpoint using the password grant, then stores
 * the returned fields as a TokenData in the AppUserData singleton. onPostExecute starts
 * GetTopPosts with the same context after every attempt, whether or not a token was stored.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;
import com.app.android.tuzlanskiba.utilities.TokenData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetToken extends AsyncTask<String, Void, Void> {
    private JSONArray feeds = null;
    /*
            progress dialog
     */
    private ProgressDialog progressDialog;
    private Context context;
    private ArrayList<PostsData> arrayList;
    /**
     * Copied from the token response, then passed together into TokenData.
     */
    private String access_token, token_type,blog_id,blog_url,scope;
    private String isFirstLoad;

    public GetToken(Context mContext) {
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
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
        params.add(new BasicNameValuePair("grant_type", "password"));
        params.add(new BasicNameValuePair("username", "YOUR_USERNAME"));
        params.add(new BasicNameValuePair("password", "YOUR_PASSWORD"));
        // A POST sends params with the call, unlike the GET requests elsewhere.
        String jsonStr = sh.makeServiceCall("https://public-api.wordpress.com/oauth2/token", ServiceHandler.POST, params);
        // Logs only whether a response arrived, not its body.
        Log.e("GET_TOKEN", jsonStr != null ? "received" : "null");
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                access_token = jsonObj.getString("access_token");
                token_type = jsonObj.getString("token_type");
                blog_id = jsonObj.getString("blog_id");
                blog_url = jsonObj.getString("blog_url");
                scope = jsonObj.getString("scope");
                // Reached only when all five fields are present. Otherwise the singleton's token
                // data is left unchanged.
                AppUserData.getInstance().setTokenData(new TokenData(access_token,token_type,blog_id,blog_url,scope));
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
        // Runs even when no token was obtained, so GetTopPosts starts regardless.
        new GetTopPosts(context).execute();
    }


}
