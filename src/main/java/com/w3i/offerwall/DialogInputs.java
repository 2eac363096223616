/*
 * A mutable bean read when a rate or upgrade dialog is built; nothing here limits the amount, so a
 * negative value is kept as it is.
 */
package com.w3i.offerwall;

import android.graphics.drawable.Drawable;

/**
 * What the rate and upgrade dialogs show: the currency offered, its amount (0 reads "free") and
 * an icon.
 */
public class DialogInputs {
	private String currencyName;
	private int currencyAmount;
	/**
	 * Null unless setIcon is called.
	 */
	private Drawable icon;

	public int getCurrencyAmount() {
		return currencyAmount;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setCurrencyAmount(int currencyAmount) {
		this.currencyAmount = currencyAmount;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
