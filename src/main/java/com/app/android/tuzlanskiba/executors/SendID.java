/*
 * Registers a device token with the server by POSTing it together with fixed app and version
 * fields. If the JSON reply has status "200", it sets the static isRegistered flag. On the UI
 * thread it then records "token" = "Yes" in the MySendID preferences.
 */
package com.app.android.tuzlanskiba.executors;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.app.android.tuzlanskiba.utilities.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SendID extends AsyncTask<String, Void, Void> {
	private Context context;
	public static final String MY_PREFS_NAME = "MySendID";
	/**
	 * Static, so every SendID instance shares it, and nothing here sets it back to false; once
	 * true, later runs write the preference whatever their own reply was.
	 */
	public static boolean isRegistered;

	public SendID(Context ctx) {
		this.context = ctx;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();


	}

	@Override
	protected Void doInBackground(String... params) {
		ServiceHandler sh = new ServiceHandler();

		List<NameValuePair> urlParameters = new ArrayList<>();
		// params[0] must be the token; an empty params array throws before the request.
		urlParameters.add(new BasicNameValuePair("token", params[0]));
		urlParameters.add(new BasicNameValuePair("app", "1"));
		urlParameters.add(new BasicNameValuePair("verzija", "1.5.4"));
		String jsonStr = sh.makeServiceCall("https://portal.example/app/add_token.php", ServiceHandler.POST, urlParameters);

		Log.e("TEST", "JSON STR TOKEN: " + jsonStr);

		if (jsonStr != null) {
			Log.d("TEST", "TOKEN RESPONSE: " + jsonStr);
			JSONObject json = null;
			try {
				json = new JSONObject(jsonStr);
				// Any other status, or a reply without a status key, which throws JSONException,
				// leaves isRegistered unchanged.
				if (json.getString("status").equals("200")) {

					isRegistered = true;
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
		if (isRegistered) {

			SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

			// Only a marker is stored; the token itself is not saved.
			editor.putString("token", "Yes");
			editor.commit();

		}
	}
}
