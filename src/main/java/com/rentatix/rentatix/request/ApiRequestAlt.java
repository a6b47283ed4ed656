package com.rentatix.rentatix.request;

import com.rentatix.rentatix.data.ServerType;

/** A call whose reply is not read: success delivers null. */
public final class ApiRequestAlt extends ApiCall<Object> {

	public ApiRequestAlt(final ServerType serverType, final String path) {
		super(serverType, path);
	}

	public ApiRequestAlt(final ServerType serverType, final String path, final byte unused) {
		this(serverType, path);
	}

	/** Sends the parameters in a POST body. */
	public final void setPost() {
		post = true;
	}

	@Override
	public final Object parseResponse(final byte[] body) {
		return null;
	}
}
