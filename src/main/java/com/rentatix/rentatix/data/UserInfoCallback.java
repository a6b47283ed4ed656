/*
 * Handles the reply to the user-details request. It only updates the stored e-mail, and a failure
 * is just logged.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.request.Callback;

import org.json.JSONObject;

/** Reply of /user/me ({"user_id", "username", "email"}): keeps the e-mail the server has. */
final class UserInfoCallback implements Callback {
	private final SessionManager manager;

	UserInfoCallback(SessionManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onSuccess(Object result) {
		JSONObject reply = (JSONObject) result;
		// A reply without the key leaves the stored e-mail as it was.
		if (reply.has("email")) {
			manager.setEmail(reply.optString("email", null));
		}
	}

	@Override
	public final void onError(int resId) {
		SessionManager.log.w("User details not read (error %d)", resId);
	}
}
