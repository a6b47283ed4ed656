package com.rentatix.rentatix.request;

import com.rentatix.rentatix.data.ServerType;

import org.json.JSONObject;

/** A call whose reply is a JSON object, delivered as {@link JSONObject}. */
public class ApiRequest extends ApiCall<JSONObject> {

	public ApiRequest(final ServerType serverType, final String path) {
		super(serverType, path);
	}

	@Override
	public JSONObject parseResponse(final byte[] body) throws Exception {
		return new JSONObject(new String(body, "UTF-8"));
	}
}
