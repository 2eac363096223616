/*
 * Runs one config fetch on an AsyncTask worker: it reads the URL from the application's manifest
 * metadata, opens it, parses the body as JSON and stores the result in ConfigLoader.config.
 * onPostExecute then hands control back to ConfigLoader on the main thread, after the field is
 * written.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the game's config JSON off the main thread from the URL in the manifest setting ConfigUrl
 * into ConfigLoader.config (null when absent or unreadable), then calls ConfigLoader.onFetchFinished
 * on the main thread.
 */
final class ConfigFetchTask extends AsyncTask<Void, Void, Void> {
	static final String URL_SETTING = "com.lannenix.googleplay.shufflepuck.gold.ConfigUrl";

	@Override
	protected Void doInBackground(Void... params) {
		JsonElement json = null;
		// Any failure here, such as a null activity, no metadata bundle or setting, a bad URL, a
		// network error or unparseable JSON, throws and is caught below, leaving json null.
		try {
			NativeSubclass activity = ConfigLoader.activity;
			String url = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(URL_SETTING);
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
				json = JsonParser.parseReader(reader);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
		}
		// Only a JSON object is kept; an array or primitive body, e.g. [1,2], also gives null.
		ConfigLoader.config = (json != null && json.isJsonObject()) ? json.getAsJsonObject() : null;
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		ConfigLoader.onFetchFinished();
	}
}
