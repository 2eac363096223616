/*
 * A process-wide holder for one long that W3iConnect reads each time it builds a report body.
 */
package com.w3i.advertiser;

/**
 * Holds the id of the publisher's current session; the advertiser reports send it along.
 */
public final class AdvertiserSessionManager {
	/**
	 * Volatile, so a value set on one thread is seen by the threads that build reports; it is 0
	 * until setPublisherSession runs.
	 */
	private static volatile long publisherSession = 0L;

	private AdvertiserSessionManager() {
	}

	public static long getPublisherSession() {
		return publisherSession;
	}

	public static void setPublisherSession(long sessionId) {
		publisherSession = sessionId;
	}
}
