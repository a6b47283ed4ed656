package com.rentatix.rentatix.data;

import android.util.Log;

import com.rentatix.rentatix.request.ApiCall;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Encoding of call parameters: a query or form string, or a multipart body when a parameter is an
 * {@link Upload} (sent as a file part).
 */
public final class HttpUtils {
	static final String TAG = "http";
	static final String BOUNDARY = "----rentatix-part-boundary";

	private HttpUtils() {
	}

	/** Whether HTTP traffic is logged (log tag "http" at DEBUG). */
	public static boolean isDebugMode() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	static boolean hasUpload(final ApiCall<?> call) {
		for (Map.Entry<String, Object> param : call.getParams()) {
			if (param.getValue() instanceof Upload) {
				return true;
			}
		}
		return false;
	}

	static String text(final Object value) {
		return String.valueOf(value);
	}

	/** name=value pairs joined by '&', URL-encoded, in the order they were added. */
	static String formEncode(final List<Map.Entry<String, Object>> params) {
		StringBuilder out = new StringBuilder();
		for (Map.Entry<String, Object> param : params) {
			if (out.length() > 0) {
				out.append('&');
			}
			out.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(text(param.getValue()), StandardCharsets.UTF_8));
		}
		return out.toString();
	}

	/** multipart/form-data body with {@link #BOUNDARY}; uploads become file parts. */
	static byte[] multipart(final List<Map.Entry<String, Object>> params) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, Object> param : params) {
			StringBuilder head = new StringBuilder("--").append(BOUNDARY).append("\r\n")
					.append("Content-Disposition: form-data; name=\"").append(param.getKey()).append('"');
			byte[] data;
			if (param.getValue() instanceof Upload) {
				Upload upload = (Upload) param.getValue();
				head.append("; filename=\"").append(upload.getFileName()).append("\"\r\n")
						.append("Content-Type: ").append(upload.getMimeType()).append("\r\n");
				data = upload.getData();
			} else {
				head.append("\r\n");
				data = text(param.getValue()).getBytes(StandardCharsets.UTF_8);
			}
			head.append("\r\n");
			out.write(head.toString().getBytes(StandardCharsets.UTF_8));
			out.write(data);
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}
}
