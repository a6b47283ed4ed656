package com.rentatix.rentatix.request;

import com.rentatix.rentatix.data.ServerType;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A call that posts a text body; the reply body is kept in a temporary file whose path is delivered.
 */
public final class MessageRequest extends ApiCall<String> {
	private final String message;

	public MessageRequest(final ServerType serverType, final String url, final String message) {
		super(serverType, url);
		this.message = message;
		post = true;
	}

	@Override
	public final byte[] getBody() {
		return message.getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public final String parseResponse(final byte[] body) throws Exception {
		File file = File.createTempFile("message", ".tmp");
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(body);
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
