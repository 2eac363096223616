/*
 * A mutable holder for one server call: URL, label, HTTP action, serialized body and completion
 * listener. It also has hooks a subclass can override to build the body, supply a Response and
 * skip sending. W3iConnect uses an anonymous subclass that keeps the default hooks and sets the
 * body directly.
 */
package com.w3i.common;

/**
 * One server call. Subclasses set the URL, a label and the HTTP action, and build the body in
 * generateRequest, which runs when the call's turn comes.
 */
public abstract class Request {

	public enum HTTP_ACTION {
		GET, POST
	}

	private String url;
	private String requestType;
	/**
	 * Defaults to GET; W3iConnect switches its reports to POST.
	 */
	private HTTP_ACTION httpAction = HTTP_ACTION.GET;
	/**
	 * The serialized body text; null until setRequest or a generateRequest override fills it.
	 */
	private String request;
	private OnRequestCompletedListener listener;

	/**
	 * Builds the body now, for requests that are sent later without generateRequest.
	 */
	public void preGenerateRequest() {
		// Only delegates, so overriding generateRequest changes both paths.
		generateRequest();
	}

	/** Builds the body; the default has none. */
	public void generateRequest() {
	}

	public Response generateResponse() {
		// Returns a fresh, empty Response on each call unless a subclass overrides it.
		return new Response();
	}

	/** Whether the request is sent when its turn comes. */
	public boolean shouldExecute() {
		// The base class always returns true; only an override can skip a request.
		return true;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public HTTP_ACTION getHttpAction() {
		return httpAction;
	}

	public void setHttpAction(HTTP_ACTION httpAction) {
		this.httpAction = httpAction;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public OnRequestCompletedListener getListener() {
		return listener;
	}

	public void setListener(OnRequestCompletedListener listener) {
		this.listener = listener;
	}
}
