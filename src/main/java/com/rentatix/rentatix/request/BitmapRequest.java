package com.rentatix.rentatix.request;

import com.rentatix.rentatix.data.ServerType;

/** A call for a file (an image or any other): the reply body is delivered as a byte array. */
public final class BitmapRequest extends ApiCall<byte[]> {

	public BitmapRequest(final ServerType serverType, final String pathOrUrl) {
		super(serverType, pathOrUrl);
	}

	@Override
	public final byte[] parseResponse(final byte[] body) {
		return body;
	}
}
