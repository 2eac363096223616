/*
 * Holds the URL and the decoded body of one reply.
 */
package com.w3i.common;

import java.nio.charset.StandardCharsets;

/**
 * A server reply: the URL the request was sent to, exactly as built, and the body.
 */
public class Response {
	private String url;
	private String response;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * Takes the raw body; text replies keep it as a UTF-8 string.
	 */
	public void setBody(byte[] body) {
		// Decodes as UTF-8 whatever charset the server declared; a null body throws
		// NullPointerException.
		response = new String(body, StandardCharsets.UTF_8);
	}
}
