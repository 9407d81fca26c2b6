/*
 * Sends an up-vote or down-vote for a comment and passes KomentariActivity.newVotePosted a
 * message. The message is null on success, the server's text when status is 0, and a generic error
 * string when parsing fails or no reply arrives. params[0] is the comment ID added to the URL
 * path, and params[1] is the user token. params[2] equal to "-1" selects a down-vote; any other
 * value selects an up-vote.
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

public class VoteComment extends AsyncTask<String, Void, Void> {

	private static final String UPVOTE_URL = "https://portal.example/app/admin/index.php/api/upvote/komentar";
	private static final String DOWNVOTE_URL = "https://portal.example/app/admin/index.php/api/downvote/komentar";

	private KomentariActivity activity;
	private Context context;

	/**
	 * null means success; it is set only in doInBackground and read in onPostExecute.
	 */
	private String message;
	private boolean requestFailed;

	public VoteComment(Context context, KomentariActivity activity) {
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
		// For params {"42", "tok", "-1"}, this picks the down-vote address and then appends "/42";
		// "1" or any other third value picks the up-vote address.
		String actionUrl = params[2].equals("-1") ? DOWNVOTE_URL : UPVOTE_URL;
		actionUrl = actionUrl + "/" + params[0];
		List<NameValuePair> urlParameters = new ArrayList<>();
		urlParameters.add(new BasicNameValuePair("user_token", params[1]));

		String jsonStr = sh.makeServiceCall(actionUrl, ServiceHandler.POST, urlParameters);

		Log.d("TEST", "Vote komentar response: " + jsonStr);

		if (jsonStr != null) {
			try {
				final JSONObject object = new JSONObject(jsonStr);
				int status = object.getInt("status");
				// Status 0 means the server refused the vote and supplies its reason; a missing
				// "message" key throws and falls to the generic error.
				if (status == 0) {
					message = object.getString("message");
				} else {
					message = null;
				}
			} catch (Exception e) {
				// Catches a body that is not JSON or a reply without status, so a reply that
				// arrives always leads onPostExecute to report something.
				message = "Dogodila se greška";
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
			requestFailed = true;
			// Reported on the UI thread; requestFailed stops a second report in onPostExecute.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.newVotePosted("Dogodila se greška");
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
			activity.newVotePosted(message);
		}
	}
}
