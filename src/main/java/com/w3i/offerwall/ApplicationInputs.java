/*
 * A plain mutable bean that the publisher fills before constructing W3iPublisher. Nothing is
 * checked, so appId defaults to 0 and the strings default to null.
 */
package com.w3i.offerwall;

/**
 * The values a publisher hands to the {@link W3iPublisher} constructor.
 */
public class ApplicationInputs {
	/**
	 * An int; CreateSessionRequestData takes a long appId, so this value widens without loss.
	 */
	private int appId;
	private String publisherUserId;
	private String applicationName;
	private String packageName;

	public int getAppId() {
		return appId;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPublisherUserId() {
		return publisherUserId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPublisherUserId(String publisherUserId) {
		this.publisherUserId = publisherUserId;
	}
}
