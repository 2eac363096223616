/*
 * A read-only Gson view of the click reply. The getters hand back the parsed fields as they are,
 * and any field the reply left out is null; RedirectURL, ActionUrl and VideoUrl are separate
 * fields, so the caller sees which ones the server filled.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

/**
 * Reply to the offer click: where to send the user, or a video and its action URL.
 */
public class SaveOfferClickResponseData {
	@SerializedName("RedirectURL")
	private String redirectURL;
	@SerializedName("ActionUrl")
	private String actionUrl;
	@SerializedName("VideoUrl")
	private String videoUrl;
	@SerializedName("Messages")
	private List<Message> messages;
	@SerializedName("Violations")
	private List<Violation> violations;

	public String getRedirectURL() {
		return redirectURL;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public List<Violation> getViolations() {
		return violations;
	}
}
