/*
 * Keeps items in arrival order and works out the next page's 1-based range from how many are held.
 * A subclass sets batchSize before asking for pages, because it starts at 0.
 */
package com.w3i.offerwall.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that is downloaded page by page, each page batchSize items. It also keeps the original
 * and available maximum that HistoryManager sets.
 */
public class ItemManager<T> {
	private final List<T> items = new ArrayList<T>();
	private int batchSize;
	private int originalMax;
	private int maxItemsAvailable;

	public void add(T item) {
		items.add(item);
	}

	/**
	 * The next page after the items held.
	 */
	public DownloadParams getDownloadParams() {
		// For example, with 40 items and batchSize 20 this asks for items 41 to 60.
		return new DownloadParams(items.size() + 1, items.size() + batchSize);
	}

	public List<T> getItems() {
		// Returns the live list, so changes made by callers affect size and the next page.
		return items;
	}

	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public void setMaxItemsAvailable(int maxItemsAvailable) {
		this.maxItemsAvailable = maxItemsAvailable;
	}

	public void setOriginalMax(int originalMax) {
		this.originalMax = originalMax;
	}

	public int size() {
		return items.size();
	}
}
