/*
 * A write-only Gson body for the redeem call: callers set the session and the balance timestamp,
 * and Gson then serializes them under the annotated names.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the redeem request; BalanceDateTime echoes the balance reply.
 */
public class RedeemDeviceBalanceRequestData {
	@SerializedName("Session")
	private Session session;
	@SerializedName("BalanceDateTime")
	private String balanceDateTime;

	public void setSession(Session session) {
		this.session = session;
	}

	public void setBalanceDateTime(String balanceDateTime) {
		this.balanceDateTime = balanceDateTime;
	}
}
