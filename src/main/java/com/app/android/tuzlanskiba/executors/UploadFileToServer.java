/*
 * Sends a news submission as a multipart POST, with params[0] as the email and params[1] as the
 * content, and adds every entry in AppUserData's send data as a named file part. A non-cancelable
 * progress dialog stays on screen from onPreExecute until onPostExecute. onPostExecute reads an
 * "uploaded" count from the JSON reply and shows it in a thank-you toast. uploadFile returns the
 * body on HTTP 200; otherwise it returns a status message or the exception text, which then fails
 * JSON parsing and is only logged.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.KeyValue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileToServer extends AsyncTask<String, Integer, String> {
	private ProgressDialog progressBar;
	private String filePath = null;
	private TextView txtPercentage;
	/**
	 * Set to the entity's content length just before the request is executed; the progress
	 * listener divides by it while the upload runs.
	 */
	long totalSize = 0;
	private String email;
	private String desc;
	public Context context;

	public UploadFileToServer(Context ctx) {
		this.context = ctx;
	}

	@Override
	protected void onPreExecute() {

		progressBar = new ProgressDialog(context);
		progressBar.setCancelable(false);
		progressBar.setProgress(0);
		progressBar.setMessage("Slanje vijesti...");
		progressBar.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		email = params[0];
		desc = params[1];
		return uploadFile();
	}

	/**
	 * Requires email and desc to be set first, which doInBackground does before calling it.
	 */
	private String uploadFile() {
		String responseString = null;

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("https://portal.example/app/index.php");

		try {
			AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {

				@Override
				public void transferred(long num) {
					// Converts a byte count into a percentage: num 512 with totalSize 2048 gives
					// 0.25 × 100 = 25.
					publishProgress((int) ((num / (float) totalSize) * 100));
				}
			});
			// The app field is added without a charset, while email and content are sent as UTF-8.
			entity.addPart("app", new StringBody("1"));
			entity.addPart("email", new StringBody(email, Charset.forName("UTF-8")));
			entity.addPart("content", new StringBody(desc, Charset.forName("UTF-8")));

			// Each entry's key becomes the part name and its value is read as a file path; the
			// list is looked up again by index on every pass.
			for (int i = 0; i < AppUserData.getInstance().getSendData().size(); i++) {
				Log.d("TEST", "IMAGE: " + AppUserData.getInstance().getSendData().get(i).getKey() + "   FILE NAME: " + AppUserData.getInstance().getSendData().get(i).getValue());
				entity.addPart(AppUserData.getInstance().getSendData().get(i).getKey(), new FileBody(new File(AppUserData.getInstance().getSendData().get(i).getValue())));
			}

			// Has to come after every part is added, so that the length includes the files.
			totalSize = entity.getContentLength();
			httppost.setEntity(entity);

			// Making server call
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity r_entity = response.getEntity();

			int statusCode = response.getStatusLine().getStatusCode();
			// Only a 200 reply returns the body; a 500, for example, yields "Error occurred! Http
			// Status Code: 500".
			if (statusCode == 200) {
				// Server response
				responseString = EntityUtils.toString(r_entity);
			} else {
				responseString = "Error occurred! Http Status Code: " + statusCode;
			}

		} catch (ClientProtocolException e) {
			// Exceptions are returned as text rather than thrown, so onPostExecute receives them
			// as its result.
			responseString = e.toString();
		} catch (IOException e) {
			responseString = e.toString();
		}

		return responseString;

	}

	@Override
	protected void onProgressUpdate(Integer... progress) {

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Dismissed before parsing, so the dialog closes on both success and failure.
		progressBar.dismiss();
		Log.e("TEST_UPLOAD_PHOTO", result);
		try {
			// An error string or a reply without "uploaded" throws JSONException here, so no toast
			// is shown; the stack trace is printed instead.
			JSONObject obj = new JSONObject(result);
			String photo = obj.getString("uploaded");
			Toast.makeText(context, "Uspješno ste poslali vijest sa ukupno " + photo + " priloga našoj redakciji. Hvala na saradnji - najaktivniji reporteri će biti nagrađeni! ", Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
