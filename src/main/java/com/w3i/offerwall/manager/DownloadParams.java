/*
 * Immutable page bounds, inclusive at both ends. For example, start 21 and stop 40 cover 20 items.
 */
package com.w3i.offerwall.manager;

/**
 * A page of items to download: start is the index of its first item and stop that of its last,
 * both counted from 1.
 */
public class DownloadParams {
	private final int start;
	private final int stop;

	public DownloadParams(int start, int stop) {
		this.start = start;
		this.stop = stop;
	}

	public int getStart() {
		return start;
	}

	public int getStop() {
		return stop;
	}
}
