/*
 * The sessionId it receives is 0 when no session exists, as SessionManager reports it.
 */
package com.w3i.offerwall.listeners;

/**
 * Told the outcome of W3iPublisher.createSession.
 */
public interface W3iSessionListener {
	void createSessionCompleted(boolean sessionCreated, boolean offerWallAvailable, long sessionId);
}
