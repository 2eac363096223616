/*
 * Gson target for the balance reply: the balances, the server's messages and violations, and the
 * time the balances are stated for. Each list is null when its key is absent, so callers must test
 * for null before iterating.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

/**
 * The balances the device may redeem, as of BalanceDateTime.
 */
public class GetDeviceBalanceResponseData {
	@SerializedName("Balances")
	private List<Balance> balances;
	@SerializedName("Messages")
	private List<Message> messages;
	@SerializedName("Violations")
	private List<Violation> violations;
	/**
	 * Kept as the string the server sent.
	 */
	@SerializedName("BalanceDateTime")
	private String balanceDateTime;

	public List<Balance> getBalances() {
		return balances;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public List<Violation> getViolations() {
		return violations;
	}

	public String getBalanceDateTime() {
		return balanceDateTime;
	}
}
