/*
 * Session state lives in static fields and changes only through setSessionResponse. The create and
 * end methods only forward to ServerRequestManager. A session exists exactly while a reply object
 * is held, and getSessionId reports 0 otherwise.
 */
package com.w3i.offerwall.manager;

import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.SessionResponseData;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.listeners.W3iSessionListener;

import java.util.Date;

/**
 * Holds the current session, which the create-session reply sets and the end-session reply
 * clears. Clearing keeps the id as the previous session, and its end time in the preferences, for
 * the next create-session request.
 */
public class SessionManager {
	private static SessionResponseData sessionResponse = null;
	/**
	 * 0 until a session has ended. hasPreviousSessionId treats any value below 1 as none.
	 */
	private static long previousSessionId = 0;

	public static void createSession() {
		ServerRequestManager.getInstance().createSession();
	}

	/**
	 * The listener hears whether a session exists once the request has been answered, whatever
	 * the reply was, and whether that session's offer wall has offers.
	 */
	public static void createSession(final W3iSessionListener listener) {
		// With no listener there is nobody to tell, so the plain request is sent.
		if (listener == null) {
			createSession();
			return;
		}
		ServerRequestManager.getInstance().createSession(new OnTaskCompletedListener() {
			@Override
			public void onTaskCompleted(String response) {
				// The reply string is ignored, and the state is read when the listener fires. The
				// second hasSession check keeps sessionResponse from being read while null.
				listener.createSessionCompleted(hasSession(), hasSession() && sessionResponse.isOfferWallAvailable(), getSessionId());
			}
		}, null, null);
	}

	public static void endSession() {
		ServerRequestManager.getInstance().endSession();
	}

	public static long getPreviousSessionId() {
		return previousSessionId;
	}

	/**
	 * Returns 0 when there is no session.
	 */
	public static long getSessionId() {
		return hasSession() ? sessionResponse.getSessionId() : 0;
	}

	public static boolean hasPreviousSessionId() {
		return previousSessionId >= 1;
	}

	public static boolean hasSession() {
		return sessionResponse != null;
	}

	/**
	 * Null ends the current session.
	 */
	public static synchronized void setSessionResponse(SessionResponseData response) {
		// ended is true only when a session was held, so clearing twice leaves previousSessionId
		// and the stored end time unchanged.
		boolean ended = response == null && hasSession();
		if (ended) {
			// Read before the field is cleared, because getSessionId returns 0 once it is null.
			previousSessionId = getSessionId();
		}
		sessionResponse = response;
		if (ended) {
			// Stored as /Date(milliseconds)/. For example, one second after the epoch is written
			// as /Date(1000)/.
			new SharedPreferenceManager().storePreviousSessionEndTime("/Date(" + new Date().getTime() + ")/");
		}
	}
}
