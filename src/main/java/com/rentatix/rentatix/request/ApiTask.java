package com.rentatix.rentatix.request;

import com.rentatix.rentatix.data.ServerType;

/** A call whose reply is plain text, delivered as a String. */
public final class ApiTask extends ApiCall<String> {

	public ApiTask(final ServerType serverType, final String path) {
		super(serverType, path);
	}

	@Override
	public final String parseResponse(final byte[] body) throws Exception {
		return new String(body, "UTF-8");
	}
}
