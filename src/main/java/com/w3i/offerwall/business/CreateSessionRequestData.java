/*
 * A write-only bean that Gson serializes as the create-session body. Every field is set through
 * its setter, and nothing here reads them back. Primitive fields are serialized even when never
 * set, so without a previous session, PreviousSessionId goes out as 0 and the boolean flags as
 * false.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the create-session request: the device, the app and, after an ended session, that
 * session's id and end time.
 */
public class CreateSessionRequestData {
	@SerializedName("Udids")
	private List<Object> udids;
	@SerializedName("DeviceGenerationInfo")
	private String deviceGenerationInfo;
	@SerializedName("OsVersion")
	private String osVersion;
	@SerializedName("OnCellular")
	private boolean onCellular;
	@SerializedName("Hacked")
	private boolean hacked;
	@SerializedName("UsingSDK")
	private boolean usingSDK;
	@SerializedName("PublisherSDKVersion")
	private String publisherSDKVersion;
	/**
	 * A long, while ApplicationInputs holds an int, so an int app id widens to this without loss.
	 */
	@SerializedName("AppId")
	private long appId;
	@SerializedName("PublisherUserId")
	private String publisherUserId;
	/**
	 * Stays 0 when setPreviousSessionId is never called.
	 */
	@SerializedName("PreviousSessionId")
	private long previousSessionId;
	/**
	 * A plain string; its format is whatever the caller passes, unchecked here.
	 */
	@SerializedName("PreviousSessionEndTime")
	private String previousSessionEndTime;

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public void setDeviceGenerationInfo(String deviceGenerationInfo) {
		this.deviceGenerationInfo = deviceGenerationInfo;
	}

	public void setHacked(boolean hacked) {
		this.hacked = hacked;
	}

	public void setOnCellular(boolean onCellular) {
		this.onCellular = onCellular;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setPreviousSessionEndTime(String previousSessionEndTime) {
		this.previousSessionEndTime = previousSessionEndTime;
	}

	public void setPreviousSessionId(long previousSessionId) {
		this.previousSessionId = previousSessionId;
	}

	public void setPublisherSDKVersion(String publisherSDKVersion) {
		this.publisherSDKVersion = publisherSDKVersion;
	}

	public void setPublisherUserId(String publisherUserId) {
		this.publisherUserId = publisherUserId;
	}

	public void setUdids(List<Object> udids) {
		this.udids = udids;
	}

	public void setUsingSDK(boolean usingSDK) {
		this.usingSDK = usingSDK;
	}
}
