/*
 * Gson target for an offer in a list, plus one client-side choice: the currency to show. That
 * choice is null after parsing and changes only through selectDefaultCurrency, so a freshly parsed
 * offer has no selection until that method runs.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An offer as the offer lists show it. The selected currency is client state and is not sent or
 * read as JSON.
 */
public class OfferBasic {
	@SerializedName("Id")
	private long id;
	@SerializedName("DisplayName")
	private String displayName;
	@SerializedName("ImageUrl")
	private String imageUrl;
	@SerializedName("PublisherCurrencies")
	private List<PublisherCurrency> publisherCurrencies;
	private transient PublisherCurrency selectedCurrency;

	public String getDisplayName() {
		return displayName;
	}

	public long getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public List<PublisherCurrency> getPublisherCurrencies() {
		return publisherCurrencies;
	}

	public PublisherCurrency getSelectedCurrency() {
		return selectedCurrency;
	}

	/**
	 * Selects the first of the offer's currencies, or none when it has none.
	 */
	public void selectDefaultCurrency() {
		// With currencies [A, B] this picks A; with a null or empty list it clears any earlier
		// selection to null.
		selectedCurrency = (publisherCurrencies == null || publisherCurrencies.isEmpty()) ? null : publisherCurrencies.get(0);
	}
}
