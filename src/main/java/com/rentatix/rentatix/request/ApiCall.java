package com.rentatix.rentatix.request;

import com.rentatix.rentatix.data.ServerType;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One call to a server: the server, the path (or an absolute URL), the parameters in the order they
 * were added (a name may repeat), the callback and the number of retries. The subclass turns the
 * reply body into the object handed to {@link Callback#onSuccess(Object)}.
 */
public abstract class ApiCall<T> {
	private final ServerType serverType;
	private final String path;
	private final List<Map.Entry<String, Object>> params = new ArrayList<Map.Entry<String, Object>>();
	private Callback callback;
	private int retryCount = 0;
	boolean post = false;
	boolean cacheable = false;

	public ApiCall(final ServerType serverType, final String path) {
		this.serverType = serverType;
		this.path = path;
	}

	/** Adds a parameter; an Upload value is sent as a file part, a null value is left out. */
	public final void addParam(final String name, final Object value) {
		if (value != null) {
			params.add(new AbstractMap.SimpleImmutableEntry<String, Object>(name, value));
		}
	}

	public final void setCallback(final Callback callback) {
		this.callback = callback;
	}

	public final Callback getCallback() {
		return callback;
	}

	/** Number of times the call is sent again after a failed try. */
	public final void setRetryCount(final int retryCount) {
		this.retryCount = retryCount;
	}

	public final int getRetryCount() {
		return retryCount;
	}

	public final ServerType getServerType() {
		return serverType;
	}

	public final String getPath() {
		return path;
	}

	public final List<Map.Entry<String, Object>> getParams() {
		return params;
	}

	/** Whether the call is sent as a POST even without a file part. */
	public final boolean isPost() {
		return post;
	}

	/** Whether a cached reply may answer the call. */
	public final boolean isCacheable() {
		return cacheable;
	}

	/** The request body sent as is, or null when the parameters make the body. */
	public byte[] getBody() {
		return null;
	}

	/** Turns the reply body into the result. */
	public abstract T parseResponse(byte[] body) throws Exception;
}
