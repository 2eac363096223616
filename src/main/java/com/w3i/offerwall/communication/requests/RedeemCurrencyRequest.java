/*
 * A POST that redeems the balance stored by setDeviceBalance, sent only while a session exists.
 * Its body is built by an instance builder from that balance reply when the request reaches the
 * queue head.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * POST Publisher/Balance/Redeem: turns the balance given by setDeviceBalance into a receipt.
 */
public class RedeemCurrencyRequest extends Request {

	/**
	 * Held as given and read only in generateRequest, so it must be set before the request's turn.
	 */
	private GetDeviceBalanceResponseData deviceBalance;

	public RedeemCurrencyRequest() {
		setUrl(ServerConfig.applyConfiguration("Publisher/Balance/Redeem"));
		setRequestType("RedeemCurrency");
		setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public void generateRequest() {
		// A null result leaves the body unchanged.
		String request = new PublisherJsonRequestManager().getRedeemCurrencyRequest(deviceBalance);
		if (request != null) {
			setRequest(request);
		}
	}

	/**
	 * Sent only while a session exists.
	 */
	@Override
	public boolean shouldExecute() {
		return SessionManager.hasSession();
	}

	public void setDeviceBalance(GetDeviceBalanceResponseData deviceBalance) {
		this.deviceBalance = deviceBalance;
	}
}
