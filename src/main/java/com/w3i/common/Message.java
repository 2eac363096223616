/*
 * Gson target for a server message. Gson fills the fields by reflection from the SerializedName
 * keys, so the class needs no setters.
 */
package com.w3i.common;

import com.google.gson.annotations.SerializedName;

/**
 * A message the server sends with a reply, shown to the user in a dialog.
 */
public class Message {
	/**
	 * A key missing from the JSON leaves its field null.
	 */
	@SerializedName("ReferenceName")
	private String referenceName;
	@SerializedName("DisplayName")
	private String displayName;
	@SerializedName("DisplayText")
	private String displayText;

	public String getReferenceName() {
		return referenceName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDisplayText() {
		return displayText;
	}
}
