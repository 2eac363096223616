/*
 * Pull stages at the list's bottom, up to release to refresh.
 */
package com.w3i.offerwall.ui;

/**
 * How far the list is pulled past its bottom.
 */
public enum PullToRefreshState {
	NOT_PULLED, BOTTOM_PULLED, BOTTOM_RELEASE_TO_REFRESH
}
