/*
 * Gson fills the server's Id and DisplayName into this read-only value, and nothing in the class
 * changes them after parsing.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * A currency an offer pays in.
 */
public class PublisherCurrency {
	@SerializedName("Id")
	private String id;
	@SerializedName("DisplayName")
	private String displayName;

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}
}
