package com.rentatix.rentatix.request;

import com.rentatix.rentatix.data.ServerType;

import org.json.JSONArray;

/** A call whose reply is a JSON array, delivered as {@link JSONArray}. */
public final class ArrayRequest extends ApiCall<JSONArray> {

	public ArrayRequest(final ServerType serverType, final String path) {
		super(serverType, path);
	}

	@Override
	public final JSONArray parseResponse(final byte[] body) throws Exception {
		return new JSONArray(new String(body, "UTF-8"));
	}
}
