/*
 * Gson target for one reported violation: the entity it concerns and the text, each null when
 * absent from the JSON.
 */
package com.w3i.common;

import com.google.gson.annotations.SerializedName;

/**
 * A rule the request broke, as the server reports it.
 */
public class Violation {
	@SerializedName("Entity")
	private String entity;
	@SerializedName("Message")
	private String message;

	public String getEntity() {
		return entity;
	}

	public String getMessage() {
		return message;
	}
}
