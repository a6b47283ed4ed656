package com.rentatix.rentatix.data;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.request.ApiCall;
import com.rentatix.rentatix.request.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.spec.InvalidParameterSpecException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.HttpResponseException;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * One session call on its way to the server. The URL is the server's base URL (from the session
 * manager) plus the call's path, or the call's absolute URL. Parameters go in the query of a GET, or
 * in the body of a POST (form-encoded, or multipart when one is an Upload); the access token goes in
 * an "Authorization: Bearer" header to the app's own servers. A reply with status 300 or more is an
 * {@link HttpResponseException}; other replies are parsed by the call and handed to its callback.
 * The task registers itself in the manager's pending requests under its id until it ends.
 */
public class DownloadTask {
	/** Context attribute holding the URL of the last try, read by the retry handler. */
	static final String REQUEST_URL = "rentatix.requestUrl";

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	final SessionManager sessionManager;
	final ApiCall<?> call;
	/** Put at the head of the queue (session calls that others wait for). */
	final boolean front;
	/** Sent without the access token. */
	final boolean anonymous;
	final int id;
	private volatile boolean aborted;
	private volatile HttpURLConnection connection;
	private volatile String requestUrl;

	public DownloadTask(final SessionManager sessionManager, final ApiCall<?> call, final boolean front,
			final boolean anonymous, final int id, final byte unused) {
		this.sessionManager = sessionManager;
		this.call = call;
		this.front = front;
		this.anonymous = anonymous;
		this.id = id;
		sessionManager.pendingRequests.put(Integer.valueOf(id), this);
	}

	/** A logon call: goes first, without an access token. */
	public DownloadTask(final SessionManager sessionManager, final ApiCall<?> call, final int id, final char unused) {
		this(sessionManager, call, true, true, id, (byte) 0);
	}

	/** An ordinary call, queued in turn. */
	public DownloadTask(final SessionManager sessionManager, final ApiCall<?> call, final int id, final short unused) {
		this(sessionManager, call, false, false, id, (byte) 0);
	}

	public boolean isImmediate() {
		return false;
	}

	/** Stops the call: an open connection is closed and no callback follows. */
	public final void abort() {
		aborted = true;
		HttpURLConnection open = connection;
		if (open != null) {
			open.disconnect();
		}
	}

	/**
	 * Sends the call once. On a reply below 300 the parsed result goes to the callback (a reply that
	 * cannot be parsed gives basicDownloadManagerError).
	 *
	 * @throws InvalidParameterSpecException when there is no URL for the call's server
	 * @throws HttpResponseException on a reply status of 300 or more
	 * @throws IOException when the server cannot be reached
	 */
	public final void start() throws InvalidParameterSpecException, IOException {
		String path = call.getPath();
		String url;
		if (path.startsWith("http://") || path.startsWith("https://")) {
			url = path;
		} else {
			String base = sessionManager.getServerUrl(call.getServerType());
			if (base == null) {
				throw new InvalidParameterSpecException("No URL for server " + call.getServerType().name);
			}
			url = base + path;
		}
		requestUrl = url;
		byte[] body = call.getBody();
		String contentType = "text/plain; charset=utf-8";
		boolean post = call.isPost() || body != null || HttpUtils.hasUpload(call);
		if (body == null && HttpUtils.hasUpload(call)) {
			body = HttpUtils.multipart(call.getParams());
			contentType = "multipart/form-data; boundary=" + HttpUtils.BOUNDARY;
		} else if (body == null && post) {
			body = HttpUtils.formEncode(call.getParams()).getBytes(StandardCharsets.UTF_8);
			contentType = "application/x-www-form-urlencoded";
		} else if (body == null && !call.getParams().isEmpty()) {
			url += (url.indexOf('?') < 0 ? '?' : '&') + HttpUtils.formEncode(call.getParams());
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		connection = conn;
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(call.isCacheable());
			if (!call.isCacheable()) {
				conn.setRequestProperty("Cache-Control", "no-cache");
			}
			String token = sessionManager.accessToken;
			if (!anonymous && token != null && (url.startsWith(SessionManager.phoneBaseUrl) || path.startsWith("/"))) {
				conn.setRequestProperty("Authorization", "Bearer " + token);
			}
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			int status = conn.getResponseCode();
			if (HttpUtils.isDebugMode()) {
				android.util.Log.d(HttpUtils.TAG, (post ? "POST " : "GET ") + url + " -> " + status);
			}
			if (status >= 300) {
				throw new HttpResponseException(status, conn.getResponseMessage());
			}
			byte[] reply = readAll(conn.getInputStream());
			if (aborted) {
				return;
			}
			Object result;
			try {
				result = call.parseResponse(reply);
			} catch (Exception e) {
				SessionManager.log.w("Unreadable reply from %s: %s", url, e);
				deliverError(R.string.rentatix_basicDownloadManagerError);
				return;
			}
			Callback callback = call.getCallback();
			if (callback != null) {
				callback.onSuccess(result);
			}
		} finally {
			conn.disconnect();
			connection = null;
		}
	}

	/** Sends the call, sending it again while the retry handler and the call's retry count allow. */
	final void run(final HttpRequestRetryHandler retryHandler) {
		HttpContext context = new BasicHttpContext();
		try {
			for (int tries = 1; !aborted; tries++) {
				try {
					start();
					return;
				} catch (InvalidParameterSpecException e) {
					deliverError(R.string.rentatix_oauthclientError);
					return;
				} catch (IOException e) {
					if (aborted) {
						return;
					}
					context.setAttribute(REQUEST_URL, requestUrl);
					if (tries > call.getRetryCount() || !retryHandler.retryRequest(e, tries, context)) {
						deliverError(errorCode(e));
						return;
					}
				}
			}
		} catch (RuntimeException e) {
			SessionManager.log.e("Call %s failed: %s", call.getPath(), e);
		} finally {
			sessionManager.pendingRequests.remove(Integer.valueOf(id), this);
		}
	}

	private void deliverError(final int resId) {
		Callback callback = call.getCallback();
		if (callback != null && !aborted) {
			callback.onError(resId);
		}
	}

	/** The string id of an error: 401/403 authentication, 409 conflict (also "name taken"), else network. */
	static int errorCode(final IOException e) {
		if (e instanceof HttpResponseException) {
			switch (((HttpResponseException) e).getStatusCode()) {
			case 401:
			case 403:
				return R.string.rentatix_loginAuthenticationError;
			case 409:
				return R.string.rentatix_usernameTakenError;
			default:
				break;
			}
		}
		return R.string.rentatix_networkError;
	}

	private static byte[] readAll(final InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
