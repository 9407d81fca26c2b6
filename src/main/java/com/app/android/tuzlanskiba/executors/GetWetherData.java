/*
 * Downloads a daily forecast from OpenWeatherMap for a latitude and longitude and parses each day
 * into a WeatherData, using the day's first weather entry and its day, min and max temperatures.
 * The list is stored in AppUserData and copied into SharedPreferences along with a timestamp.
 * onPostExecute then refreshes MainActivity's static list adapter on the UI thread. Preference
 * keys carry the day index, so day 0 is stored under temp0, temp_min0, temp_max0 and icon0.
 */
package com.app.android.tuzlanskiba.executors;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.app.android.tuzlanskiba.activities.MainActivity;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.ServiceHandler;
import com.app.android.tuzlanskiba.utilities.WeatherData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWetherData extends AsyncTask<String, Void, Void> {
	/**
	 * An AsyncTask instance can run only once, so this list starts empty; add(i, ...) therefore
	 * appends, because i always equals the current size.
	 */
	private ArrayList<WeatherData> weatherDatas = new ArrayList<>();
	private ProgressDialog progressDialog;
	private Context context;
	public static final String MY_PREFS_NAME = "MyPrefsFile";

	public GetWetherData(Context ctx) {
		this.context = ctx;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... params) {
		ServiceHandler sh = new ServiceHandler();
		// params must hold latitude then longitude; with fewer than two elements this line throws
		// ArrayIndexOutOfBoundsException.
		Log.e("LOCATION", params[0] + "           " + params[1]);
		String jsonStr = sh.makeServiceCall("http://api.openweathermap.org/data/2.5//forecast/daily?lat=" + params[0] + "&lon=" + params[1] + "&APPID=YOUR_OPENWEATHERMAP_APP_ID", 1);

		Log.e("GET_WEATHER: ", "> " + jsonStr);

		if (jsonStr != null) {
			try {
				JSONObject jsonData = new JSONObject(jsonStr);
				JSONArray weatherDataJSONArray = jsonData.getJSONArray("list");
				for (int i = 0; i < weatherDataJSONArray.length(); i++) {
					JSONObject jsonWeatherData = weatherDataJSONArray.getJSONObject(i);
					JSONArray weatherJSONArray = jsonWeatherData.getJSONArray("weather");
					// Only the first element of each day's weather array is read; an empty array
					// throws JSONException, which abandons parsing before AppUserData or the
					// preferences are touched.
					String id = weatherJSONArray.getJSONObject(0).getString("id");
					String main = weatherJSONArray.getJSONObject(0).getString("main");
					String description = weatherJSONArray.getJSONObject(0).getString("description");
					String icon = weatherJSONArray.getJSONObject(0).getString("icon");

					JSONObject tempJSONObject = jsonWeatherData.getJSONObject("temp");
					// Temperatures are kept as the strings found in the JSON, with no unit
					// conversion here.
					String tempeture = tempJSONObject.getString("day");
					String temp_min = tempJSONObject.getString("min");
					String temp_max = tempJSONObject.getString("max");

					weatherDatas.add(i, new WeatherData(id, main, description, icon, tempeture, temp_min, temp_max));
				}
				// Reached only after every day has parsed, so a failure on any day skips both this
				// store and the preference writes.
				AppUserData.getInstance().setWeatherData(weatherDatas);
				SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
				for (int i = 0; i < weatherDatas.size(); i++) {
					editor.putString("temp" + i, weatherDatas.get(i).getTemp());
					editor.putString("temp_min" + i, weatherDatas.get(i).getTemp_min());
					editor.putString("temp_max" + i, weatherDatas.get(i).getTemp_max());
					editor.putString("icon" + i, weatherDatas.get(i).getIcon());
				}
				Calendar calendar = Calendar.getInstance();
				// The timestamp uses local time in day-month-year form with 24-hour hours and
				// minutes.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
				editor.putString("date", dateFormat.format(calendar.getTime()));
				// commit writes synchronously, which blocks only this background thread.
				editor.commit();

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
		// Runs even when the fetch or the parse failed, so the adapter then redraws whatever
		// AppUserData already held.
		MainActivity.listAdapter.notifyDataSetChanged();
	}
}
