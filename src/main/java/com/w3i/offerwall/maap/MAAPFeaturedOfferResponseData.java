/*
 * Gson-mapped holder for the featured-offer reply. Each field is filled from the JSON property
 * named in its SerializedName annotation, so renaming a Java field is harmless but changing an
 * annotation breaks parsing. Besides the service's messages, log and violations, it carries the
 * offer itself, a remaining view count and the title and description for a message box.
 */
package com.w3i.offerwall.maap;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.LogItem;
import com.w3i.common.Message;
import com.w3i.common.Violation;
import com.w3i.offerwall.business.OfferFull;

import java.util.List;

public class MAAPFeaturedOfferResponseData {
    @SerializedName("Messages")
	private List<Message> messages;
    @SerializedName("Log")
	private List<LogItem> log;
    @SerializedName("Violations")
	private List<Violation> violations;
    @SerializedName("OfferFull")
	private OfferFull offerFull;
    /**
     * The count is a boxed Long, so a reply without RemainingViewCount leaves it null instead of
     * zero, and callers must check before unboxing.
     */
    @SerializedName("RemainingViewCount")
	private Long remainingViewCount;
    @SerializedName("MessageBoxTitle")
	private String messageBoxTitle;
    @SerializedName("MessageBoxDescription")
	private String messageBoxDescription;
	
	
	public List<LogItem> getLog() {
		return log;
	}
	public String getMessageBoxDescription() {
		return messageBoxDescription;
	}
	public String getMessageBoxTitle() {
		return messageBoxTitle;
	}
	public List<Message> getMessages() {
		return messages;
	}
	public OfferFull getOfferFull() {
		return offerFull;
	}
	public Long getRemainingViewCount() {
		return remainingViewCount;
	}
	public List<Violation> getViolations() {
		return violations;
	}
	public void setLog(List<LogItem> log) {
		this.log = log;
	}
	public void setMessageBoxDescription(String messageBoxDescription) {
		this.messageBoxDescription = messageBoxDescription;
	}
	public void setMessageBoxTitle(String messageBoxTitle) {
		this.messageBoxTitle = messageBoxTitle;
	}
	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}
	public void setOfferFull(OfferFull offerFull) {
		this.offerFull = offerFull;
	}
	public void setRemainingViewCount(Long remainingViewCount) {
		this.remainingViewCount = remainingViewCount;
	}
	public void setViolations(List<Violation> violations) {
		this.violations = violations;
	}

}
