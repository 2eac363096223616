/*
 * A read-only Gson view of the redeem reply, holding server messages, rule violations and the
 * receipt id. Each getter returns null when the reply left that field out.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

/**
 * Reply to the redeem request.
 */
public class RedeemDeviceBalanceResponseData {
	@SerializedName("Messages")
	private List<Message> messages;
	@SerializedName("Violations")
	private List<Violation> violations;
	@SerializedName("ReceiptId")
	private String receiptId;

	public List<Message> getMessages() {
		return messages;
	}

	public List<Violation> getViolations() {
		return violations;
	}

	public String getReceiptId() {
		return receiptId;
	}
}
