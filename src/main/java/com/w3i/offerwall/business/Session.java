/*
 * A Gson wrapper for the server's numeric session id, mutable so that callers can build one before
 * serializing a request body.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * A session as the server knows it; every request body but the end-session one carries it.
 */
public class Session {
	@SerializedName("SessionId")
	private long sessionId;

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}
}
