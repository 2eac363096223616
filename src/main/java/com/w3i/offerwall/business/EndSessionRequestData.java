/*
 * A write-only body whose id goes out under the key SessionID; it is 0 if the setter never ran.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the end-session request: the bare id, without a Session object.
 */
public class EndSessionRequestData {
	@SerializedName("SessionID")
	private long sessionID;

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}
}
