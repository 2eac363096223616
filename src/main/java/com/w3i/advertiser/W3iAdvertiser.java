/*
 * W3iConnect calls this once per report from its request listener, passing the request's result.
 */
package com.w3i.advertiser;

/**
 * Told whether an advertiser report reached the server.
 */
public interface W3iAdvertiser {
	void onActionComplete(Boolean success);
}
