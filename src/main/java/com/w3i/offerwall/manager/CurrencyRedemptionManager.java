/*
 * Holds a device balance in memory and reads a saved copy from SharedPreferenceManager as a JSON
 * string, which JsonParserFactory parses again on each read.
 */
package com.w3i.offerwall.manager;

import com.w3i.common.Log;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;

/**
 * The Class CurrencyRedemptionManager.
 */
public class CurrencyRedemptionManager {

	private GetDeviceBalanceResponseData deviceBalance = null;
    private SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager();

    /**
     * Clears the saved copy by storing null in place of the balance string.
     */
    public void clearStoredDeviceBalance() { sharedPreferenceManager.storeBalances(null); }

	public String getBalanceDateTime() {
		// Prefers the in-memory balance set by setDeviceBalance and falls back to the saved copy;
		// returns null when neither exists.
		GetDeviceBalanceResponseData deviceBalance = getDeviceBalance();
		if (deviceBalance == null)  {
			deviceBalance = getDeviceBalanceObject();
		}
		return deviceBalance != null ? deviceBalance.getBalanceDateTime() : null;
	}

	public GetDeviceBalanceResponseData getDeviceBalance() { return deviceBalance; }

    public GetDeviceBalanceResponseData getDeviceBalanceObject() {
        String storedResponse = sharedPreferenceManager.loadBalances();
        Log.d("Stored Response: " + storedResponse);
        // A parse failure gives null here, because the parser catches it.
        return storedResponse != null ? JsonParserFactory.getAvailableDeviceBalance(storedResponse) : null;
    }

	/**
	 * Loads and parses the whole saved balance just to test whether one exists.
	 */
	public boolean hasStoredDeviceBalance() { return getDeviceBalanceObject() != null; }

	/**
	 * Sets the device balance.
	 */
	public void setDeviceBalance(GetDeviceBalanceResponseData deviceBalance) {
		this.deviceBalance = deviceBalance;
	}

}
