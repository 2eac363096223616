/*
 * Process-wide singleton pairing a currency list with a selected index. The index is checked only
 * when read, so the list and the index can be set in either order.
 */
package com.w3i.offerwall.manager;

import com.w3i.offerwall.business.PublisherCurrency;

import java.util.List;

/**
 * The currencies of the offers shown and the one the user pays in.
 */
public class SelectedCurrencyManager {
	private static SelectedCurrencyManager instance = null;

	private List<PublisherCurrency> currencies = null;
	/**
	 * -1 means no currency is selected.
	 */
	private int selectedCurrencyIndex = -1;

	public static synchronized SelectedCurrencyManager getInstance() {
		if (instance == null) {
			instance = new SelectedCurrencyManager();
		}
		return instance;
	}

	/**
	 * The first currency, or -1 when there is none.
	 */
	public int getDefaultCurrencyIndex() {
		// 0 whenever any currency exists, so callers can pass the result straight to
		// setSelectedCurrencyIndex.
		return (currencies == null || currencies.isEmpty()) ? -1 : 0;
	}

	/**
	 * Null when no currency is selected.
	 */
	public PublisherCurrency getSelectedCurrency() {
		// An out-of-range index also gives null rather than an exception. For example, index 3
		// with two currencies returns null.
		if (currencies == null || selectedCurrencyIndex < 0 || selectedCurrencyIndex >= currencies.size()) {
			return null;
		}
		return currencies.get(selectedCurrencyIndex);
	}

	public void setCurrencies(List<PublisherCurrency> currencies) {
		this.currencies = currencies;
	}

	public void setSelectedCurrencyIndex(int selectedCurrencyIndex) {
		this.selectedCurrencyIndex = selectedCurrencyIndex;
	}
}
