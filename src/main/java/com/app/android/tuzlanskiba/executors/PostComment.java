/*
 * Posts a new comment on an article as a form-encoded POST and reports the outcome to
 * KomentariActivity.newCommentPosted. params supply, in order, the article ID, title, category,
 * author and comment text. A reply whose JSON status is nonzero counts as success. Failure is
 * reported from doInBackground through runOnUiThread, and requestFailed stops onPostExecute from
 * reporting a second time.
 */
package com.app.android.tuzlanskiba.executors;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.android.tuzlanskiba.activities.KomentariActivity;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PostComment extends AsyncTask<String, Void, Void> {

	private static final String NEW_COMMENT_URL = "https://portal.example/app/admin/index.php/api/komentar";

	private KomentariActivity activity;
	private Context context;
	/**
	 * Set on the background thread and read in onPostExecute; AsyncTask makes writes in
	 * doInBackground visible there.
	 */
	private boolean requestFailed;

	public PostComment(Context context, KomentariActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... params) {
		ServiceHandler sh = new ServiceHandler();

		List<NameValuePair> urlParameters = new ArrayList<>();
		// The parameter order is fixed; fewer than five params throws
		// ArrayIndexOutOfBoundsException before any request is sent.
		urlParameters.add(new BasicNameValuePair("clanakId", params[0]));
		urlParameters.add(new BasicNameValuePair("clanakNaslov", params[1]));
		urlParameters.add(new BasicNameValuePair("clanakKategorija", params[2]));
		urlParameters.add(new BasicNameValuePair("autor", params[3]));
		urlParameters.add(new BasicNameValuePair("komentar", params[4]));
		String jsonStr = sh.makeServiceCall(NEW_COMMENT_URL, ServiceHandler.POST, urlParameters);

		Log.d("TEST", "Novi komentar response: " + jsonStr);

		int status = 0;
		try {
			// Every exception, including one from a body that is not JSON, is swallowed; a status
			// of, for example, 1 skips the failure branch, and onPostExecute then reports success.
			status = new JSONObject(jsonStr).getInt("status");
		} catch (Exception e) {
		}
		// No answer, an answer without a status, or status 0 is a failure
		if (status == 0) {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
			requestFailed = true;
			// The callback shows a toast and changes views, so it is run on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.newCommentPosted(false);
				}
			});
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// A failed request has already been reported
		if (activity != null && !requestFailed) {
			activity.newCommentPosted(true);
		}
	}
}
