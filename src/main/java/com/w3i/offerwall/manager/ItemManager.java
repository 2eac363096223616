package com.w3i.offerwall.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that is downloaded page by page: each page holds batchSize items, and the server tells
 * how many there are in all.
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
	 * Drops the items; the available max goes back to the original max.
	 */
	public void clear() {
		items.clear();
		maxItemsAvailable = originalMax;
	}

	/**
	 * The next page after the items held.
	 */
	public DownloadParams getDownloadParams() {
		return new DownloadParams(items.size() + 1, items.size() + batchSize);
	}

	public List<T> getItems() {
		return items;
	}

	public boolean hasMoreItems() {
		return items.size() < maxItemsAvailable;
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
