package com.rentatix.rentatix.data;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.HttpResponseException;
import org.apache.http.protocol.HttpContext;

/**
 * Decides whether a failed session call is sent again: an HTTP error status is judged by the session
 * manager (which logs on again on 401/403), any other I/O failure is retried up to three tries.
 */
final class SessionRetryHandler implements HttpRequestRetryHandler {
	private final SessionManager sessionManager;

	SessionRetryHandler(final SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

	@Override
	public final boolean retryRequest(final IOException exception, final int executionCount, final HttpContext context) {
		if (exception instanceof HttpResponseException) {
			return sessionManager.shouldRetry((HttpResponseException) exception, executionCount,
					(String) context.getAttribute(DownloadTask.REQUEST_URL));
		}
		return executionCount < 3;
	}
}
