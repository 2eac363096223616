/*
 * Runs the SDK's HTTP calls through one process-wide instance. executeRequest appends to a FIFO
 * queue, and executeTasks, always on the main thread, pops requests, asks shouldExecute and
 * generateRequest, and hands the request to send. The busy flag stops a second queued exchange
 * from starting until the first one's listener has run on the main thread and send's completion
 * has cleared the flag. executeImmediate skips both the queue and the flag. release retires the
 * instance, and the next getInstance builds a new one.
 */
package com.w3i.offerwall.communication;

import android.os.Handler;
import android.os.Looper;

import com.w3i.common.Log;
import com.w3i.common.Request;
import com.w3i.common.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Sends the SDK's requests. Queued requests go one at a time in the order given: a request's
 * shouldExecute and generateRequest run when its turn comes, after the listener of the one before,
 * so a request queued behind a CreateSession is built with the new session. The HTTP exchange runs
 * on a background thread; every listener is called on the main thread.
 */
public class AsyncTaskManager {
	/**
	 * Both timeouts are in milliseconds: 15 s to connect and 30 s per read. READ_TIMEOUT is also
	 * the longest time release(true) waits for the pool.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private static AsyncTaskManager instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * A cached pool, so an immediate exchange can run alongside the queued one. The threads are
	 * daemons, so an idle pool never keeps the process alive.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "AsyncTaskManager");
			thread.setDaemon(true);
			return thread;
		}
	});
	/**
	 * Every read and write of queue and busy takes this list's monitor, because cancelRequests and
	 * release may touch them from any thread.
	 */
	private final LinkedList<Request> queue = new LinkedList<Request>();
	/** True while a queued request is being sent or its listener has not yet run. */
	private boolean busy = false;

	private AsyncTaskManager() {
	}

	/**
	 * Synchronized on the class, the same lock that release and cancelRequests use to read or
	 * clear the instance.
	 */
	public static synchronized AsyncTaskManager getInstance() {
		if (instance == null) {
			instance = new AsyncTaskManager();
		}
		return instance;
	}

	/** Drops the requests that wait in the queue. */
	public static synchronized void cancelRequests() {
		// Only pending entries are dropped. A request already sent still completes, still clears
		// busy and still calls executeTasks, which then finds the queue empty.
		if (instance != null) {
			synchronized (instance.queue) {
				instance.queue.clear();
			}
		}
	}

	/** Queues the request; it is sent after those queued before it have completed. */
	public void executeRequest(Request request) {
		synchronized (queue) {
			queue.add(request);
		}
		// May be called from any thread; executeTasks reposts itself to the main thread when
		// needed.
		executeTasks();
	}

	/** Sends the request at once, outside the queue, with the body it already has. */
	public void executeImmediate(Request request) {
		// With queued false, completion leaves busy alone and does not advance the queue, and
		// shouldExecute and generateRequest are never called here.
		send(request, false);
	}

	/** Starts the next queued request if none is under way. Runs on the main thread. */
	public void executeTasks() {
		// Off the main thread the call reposts itself and returns, so the queue is always drained,
		// and requests are always prepared, on the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					executeTasks();
				}
			});
			return;
		}
		// Loops so that skipped requests complete at once and the next one is tried. For example,
		// with the queue [A skipped, B, C], A's listener gets false, B is sent and C waits for B's
		// completion.
		while (true) {
			Request request;
			synchronized (queue) {
				if (busy || queue.isEmpty()) {
					return;
				}
				request = queue.removeFirst();
			}
			boolean execute = false;
			// An exception from either call counts as a skip, so one request that fails to build
			// cannot stall the queue.
			try {
				execute = request.shouldExecute();
				if (execute) {
					request.generateRequest();
				}
			} catch (Exception e) {
				Log.e("AsyncTaskManager: cannot prepare " + request.getRequestType(), e);
				execute = false;
			}
			if (execute) {
				// Set before the exchange is handed off; only the completion posted by send for a
				// queued request clears it.
				synchronized (queue) {
					busy = true;
				}
				send(request, true);
			} else {
				Log.d("AsyncTaskManager: " + request.getRequestType() + " not sent");
				// A skipped request still reaches its listener, with result false and a response
				// that holds only the URL.
				complete(request, false, newResponse(request));
			}
		}
	}

	public void release() {
		release(true);
	}

	/**
	 * Drops the queue and stops the threads; with waitForTasks, waits a while for the exchanges
	 * under way. The next getInstance makes a new manager.
	 */
	public void release(boolean waitForTasks) {
		// The instance is cleared only if it is still this object, so releasing an old manager
		// cannot drop a newer one.
		synchronized (AsyncTaskManager.class) {
			if (instance == this) {
				instance = null;
			}
		}
		synchronized (queue) {
			queue.clear();
		}
		// shutdown lets running exchanges finish but takes no new ones. Their completions are
		// still posted to the main thread.
		executor.shutdown();
		if (waitForTasks) {
			try {
				// Blocks the calling thread for up to READ_TIMEOUT. If the caller is the main
				// thread, no posted listener can run during the wait.
				executor.awaitTermination(READ_TIMEOUT, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that awaitTermination cleared, so the caller can
				// still see the interrupt.
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * The exchange runs on a pool thread and the completion on the main thread. A listener that
	 * queues more requests sees busy still set, so those requests start from the executeTasks call
	 * that follows the clearing of busy.
	 */
	private void send(final Request request, final boolean queued) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Response response = newResponse(request);
				final boolean result = exchange(request, response);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						complete(request, result, response);
						if (queued) {
							synchronized (queue) {
								busy = false;
							}
							executeTasks();
						}
					}
				});
			}
		});
	}

	/**
	 * Lets a request choose its Response subclass, falling back to the base class, and stamps the
	 * request's URL on it.
	 */
	private static Response newResponse(Request request) {
		Response response = request.generateResponse();
		if (response == null) {
			response = new Response();
		}
		response.setUrl(request.getUrl());
		return response;
	}

	/**
	 * Listener exceptions are logged and swallowed, so the completion in send still clears busy
	 * and advances the queue.
	 */
	private static void complete(Request request, boolean result, Response response) {
		try {
			if (request.getListener() != null) {
				request.getListener().requestCompleted(result, response);
			}
		} catch (Exception e) {
			Log.e("AsyncTaskManager: listener of " + request.getRequestType() + " failed", e);
		}
	}

	/** One HTTP exchange; true when the server answered with a status below 400. */
	private static boolean exchange(Request request, Response response) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			// Only POST writes a body; GET sends none. A null request string becomes an empty body
			// with Content-Length 0.
			if (request.getHttpAction() == Request.HTTP_ACTION.POST) {
				byte[] body = request.getRequest() == null ? new byte[0]
						: request.getRequest().getBytes(StandardCharsets.UTF_8);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				// The length is the UTF-8 byte count, not the string length; for example, "é" is
				// one character but 2 bytes.
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = connection.getResponseCode();
			if (status >= 400) {
				Log.e("AsyncTaskManager: " + request.getRequestType() + " answered " + status);
				return false;
			}
			// The whole body is read into memory in 4 KB chunks before setBody, which a subclass
			// may override to decode it.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			in.close();
			response.setBody(bytes.toByteArray());
			return true;
		} catch (Exception e) {
			Log.e("AsyncTaskManager: " + request.getRequestType() + " failed", e);
			return false;
		} finally {
			// Runs on every path, success, error status or exception, so no connection is left
			// open.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
