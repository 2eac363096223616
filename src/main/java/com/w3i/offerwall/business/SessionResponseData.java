/*
 * A read-only Gson view of the create-session reply: the nested session, the device id and the
 * flag that says whether the offer wall is available.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the create-session request: the new session and the device id the server gave.
 */
public class SessionResponseData {
	@SerializedName("Session")
	private Session session;
	@SerializedName("DeviceId")
	private String deviceId;
	@SerializedName("OfferWallAvailable")
	private boolean offerWallAvailable;

	public String getDeviceId() {
		return deviceId;
	}

	public Session getSession() {
		return session;
	}

	public boolean isOfferWallAvailable() {
		return offerWallAvailable;
	}

	/**
	 * Reads through the nested session, so it throws NullPointerException when the reply had no
	 * Session object.
	 */
	public long getSessionId() {
		return session.getSessionId();
	}
}
