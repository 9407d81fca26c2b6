/*
 * Each call builds a new DefaultHttpClient, runs the request on the calling thread and reads the
 * whole body as UTF-8 text. Callers must therefore invoke it off the Android main thread.
 */
package com.app.android.tuzlanskiba.utilities;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Makes one HTTP request and returns the response body, or null when the request fails.
 */
public class ServiceHandler {
    /**
     * Any method value other than 2 sends a GET, whatever the number is.
     */
    public final static int POST = 2;

    public String makeServiceCall(String url, int method) {
        return makeServiceCall(url, method, null);
    }

    /**
     * method is GET (1) or POST (2); a POST sends params form-encoded.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        try {
            HttpUriRequest request;
            if (method == POST) {
                HttpPost httpPost = new HttpPost(url);
                // With null params, a POST goes out with no body.
                if (params != null) {
                    httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                }
                request = httpPost;
            } else {
                request = new HttpGet(url);
            }
            HttpResponse response = new DefaultHttpClient().execute(request);
            // The status code is not checked, so an error page's body comes back like any other;
            // null means an exception was thrown.
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            Log.e("ServiceHandler", "Request failed: " + url, e);
            return null;
        }
    }
}
