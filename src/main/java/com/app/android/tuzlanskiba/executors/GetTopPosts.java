/*
 * Fetches a JSON array of top posts off the UI thread and turns each element into a PostsData that
 * has only its ID, title and date filled in. On the UI thread it then replaces the shared top feed
 * in AppUserData with those posts. After the swap it stops MostFragment's loader and refreshes its
 * adapter, then starts one GetImageTopPosts per post, each given a main-looper handler that
 * refreshes the adapter again. The posts field is written only in doInBackground and read only in
 * onPostExecute, which AsyncTask runs afterwards, so no locking is used.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.android.tuzlanskiba.fragments.MostFragment;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.OnTaskCompleted;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTopPosts extends AsyncTask<String, Void, Void> {
	private ProgressDialog progressDialog;
	private OnTaskCompleted listener;
	private Context context;
	private String category;

	private ArrayList<PostsData> posts;
	private Handler mCompletionHandler;

	public GetTopPosts(Context ctx) {
		this.context = ctx;
		// Bound to the context's main looper, so handleMessage runs on the UI thread whichever
		// thread sends the message; the message's contents are ignored and every message just
		// refreshes the adapter.
		mCompletionHandler = new Handler(ctx.getMainLooper()) {

			@Override
			public void handleMessage(Message message) {
				if (MostFragment.mAdapter != null) {
					MostFragment.mAdapter.notifyDataSetChanged();
				}
			}
		};
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Učitavanje");
	}

	@Override
	protected Void doInBackground(String... params) {
		ServiceHandler sh = new ServiceHandler();
		// Created anew on each run, so onPostExecute never sees null; after a null reply or a
		// parse error it holds whatever was added before the failure, possibly nothing.
		posts = new ArrayList<>();
		// Making a request to url and getting response

		String jsonStr = sh.makeServiceCall("https://portal.example/json-stranice/", 1);

		Log.e("TOP_FEED: ", "> " + jsonStr);

		if (jsonStr != null) {
			try {
				JSONArray jsonData = new JSONArray(jsonStr);
				for (int i = 0; i < jsonData.length(); i++) {
					JSONObject obj = jsonData.getJSONObject(i);
					// getString throws JSONException on a missing key, which ends the loop; the
					// posts already added are kept.
					String id = obj.getString("ID");
					String postTitle = obj.getString("post_title");
					String postDate = obj.getString("post_date");
					ArrayList<Object> attachments = new ArrayList<>();
					// Gathered here; they replace the shared feed on the UI thread.
					posts.add(new PostsData(null, id, postTitle, attachments, "", postDate, "", new ArrayList<String>(), "", "", ""));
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
		// The list is cleared and refilled in place rather than replaced, so code holding this
		// list sees the new items; an empty posts list leaves the feed empty.
		AppUserData.getInstance().getTopFeed().clear();
		AppUserData.getInstance().getTopFeed().addAll(posts);

		if (MostFragment.mLoader != null)
			MostFragment.mLoader.stop();
		if (MostFragment.mAdapter != null) {
			MostFragment.mAdapter.notifyDataSetChanged();
		}
		// Starts one image request per feed entry, keyed by post ID; five posts start five
		// requests, all sharing mCompletionHandler.
		for (int i = 0; i < AppUserData.getInstance().getTopFeed().size(); i++) {
			new GetImageTopPosts(context, AppUserData.getInstance().getTopFeed().get(i).getId(), mCompletionHandler, 0).doWork();
		}
	}
}
