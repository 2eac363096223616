/*
 * A write-only balance request body: the session plus two timestamp strings, which are passed
 * through without parsing.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the device balance request.
 */
public class GetDeviceBalanceRequestData {
	@SerializedName("Session")
	private Session session;
	/**
	 * Nothing checks the format of either timestamp, and each is null if its setter never ran.
	 */
	@SerializedName("BalanceDateTime")
	private String balanceDateTime;
	@SerializedName("PreviousBalanceDateTime")
	private String previousBalanceDateTime;

	public void setSession(Session session) {
		this.session = session;
	}

	public void setBalanceDateTime(String balanceDateTime) {
		this.balanceDateTime = balanceDateTime;
	}

	public void setPreviousBalanceDateTime(String previousBalanceDateTime) {
		this.previousBalanceDateTime = previousBalanceDateTime;
	}
}
