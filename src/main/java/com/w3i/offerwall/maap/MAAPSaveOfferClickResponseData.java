/*
 * Gson-mapped reply to a click report. It carries the service's messages, log and violations and a
 * redirect URL. Each field comes from the JSON property in its annotation, and any property
 * missing from the reply leaves its field null.
 */
package com.w3i.offerwall.maap;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.LogItem;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

public class MAAPSaveOfferClickResponseData {
    @SerializedName("Messages")
	private List<Message> messages;
    @SerializedName("Log")
	private List<LogItem> log;
    @SerializedName("Violations")
	private List<Violation> violations;
    @SerializedName("RedirectUrl")
	private String redirectUrl;

	public List<LogItem> getLog() {
		return log;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public List<Violation> getViolations() {
		return violations;
	}

	public void setLog(List<LogItem> log) {
		this.log = log;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setViolations(List<Violation> violations) {
		this.violations = violations;
	}

}
