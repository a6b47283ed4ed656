package com.rentatix.rentatix.data;

import com.rentatix.rentatix.request.Callback;

import org.json.JSONObject;

/**
 * Reply of OAUTH /guests ({"access_token", "refresh_token", "user_id", "username", "password"}): the
 * new guest account is kept and the user becomes a SUPERGUEST (a guest with an account).
 */
final class GuestLogonCallback implements Callback {
	private final SessionManager manager;

	GuestLogonCallback(SessionManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onSuccess(Object result) {
		JSONObject reply = (JSONObject) result;
		manager.accessToken = reply.optString("access_token", null);
		manager.refreshToken = reply.optString("refresh_token", null);
		manager.userId = reply.optString("user_id", null);
		manager.userName = reply.optString("username", null);
		manager.password = reply.optString("password", null);
		manager.userMode = SessionManager.UserMode.SUPERGUEST;
		manager.saveAccount(manager.userName, manager.password, null, manager.userId);
		manager.markSessionValid();
		manager.logonEvents.dispatch(new LogonSuccessEvent(manager, null, null));
	}

	@Override
	public final void onError(int resId) {
		manager.logonEvents.dispatch(new LogonErrorEvent(manager, resId));
	}
}
