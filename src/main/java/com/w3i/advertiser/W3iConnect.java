/*
 * Builds a JSON body from the device ids, the package name, the current publisher session and one
 * int. It wraps the body in an anonymous Request with the configured URL and hands it to
 * AsyncTaskManager. The completion listener only logs and forwards the boolean. The constructor
 * must run before any report, because it stores the context that ServerConfig and the preferences
 * depend on.
 */
package com.w3i.advertiser;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.w3i.common.Log;
import com.w3i.common.OnRequestCompletedListener;
import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.communication.AsyncTaskManager;

/**
 * The advertiser side: reports that the app was run and that the user took an action. Each report
 * is a POST of {Udids, PackageName, PublisherSessionId, AppId or ActionId}; the listener is told on
 * the main thread whether the server took it.
 */
public class W3iConnect {
	static final String APP_RUN_PATH = "Advertiser/AppRun";
	static final String ACTION_TAKEN_PATH = "Advertiser/ActionTaken";

	private final Context context;
	private final W3iAdvertiser listener;

	/**
	 * @param enableLogging turns the SDK's log on or off
	 */
	public W3iConnect(Context context, boolean enableLogging, W3iAdvertiser listener) {
		// The application context is kept, so the statically stored context outlives the caller.
		this.context = context.getApplicationContext();
		this.listener = listener;
		Log.enableLogging(enableLogging);
		// Stored before any report can run, so ServerConfig.applyConfiguration and
		// SharedPreferenceManager can find a context.
		AdvertiserSharedData.setContext(this.context);
	}

	public void appWasRun(int appId) {
		report(APP_RUN_PATH, "AppId", appId);
	}

	public void actionTaken(int actionId) {
		report(ACTION_TAKEN_PATH, "ActionId", actionId);
	}

	private void report(String path, String key, int value) {
		// The first report creates the shared Device with this context; later reports reuse it.
		JsonRequestManager json = new JsonRequestManager(DeviceManager.getDeviceInstance(context));
		JsonObject body = new JsonObject();
		Gson gson = new Gson();
		body.add("Udids", gson.toJsonTree(json.generateUdidJsonCollection()));
		body.addProperty("PackageName", context.getPackageName());
		// Read when the report is built, so a session id set later travels only with later
		// reports.
		body.addProperty("PublisherSessionId", AdvertiserSessionManager.getPublisherSession());
		body.addProperty(key, value);

		// Request is abstract, but its generateRequest is empty, so the body is supplied directly
		// through setRequest below.
		Request request = new Request() {
		};
		request.setUrl(ServerConfig.applyConfiguration(path));
		// The path also serves as the request's type label.
		request.setRequestType(path);
		request.setHttpAction(Request.HTTP_ACTION.POST);
		request.setRequest(gson.toJson(body));
		request.setListener(new OnRequestCompletedListener() {
			@Override
			public void requestCompleted(boolean result, Response response) {
				Log.d("W3iConnect: " + path + (result ? " reported" : " failed"));
				// The listener is optional; with null, only the log line is written.
				if (listener != null) {
					listener.onActionComplete(result);
				}
			}
		});
		AsyncTaskManager.getInstance().executeRequest(request);
	}
}
