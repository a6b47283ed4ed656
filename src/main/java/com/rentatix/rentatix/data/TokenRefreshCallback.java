package com.rentatix.rentatix.data;

import com.rentatix.rentatix.request.Callback;

import org.json.JSONObject;

/**
 * Reply of OAUTH /token ({"access_token", "refresh_token", "user_id", "email"}): keeps the tokens;
 * a password logon also keeps the account (a logon under another name than the super guest's makes the
 * user LOGGED_IN) and asks for the user details; a logon that carried an older access token imports
 * that session's data. Then runs the follow-up, or tells the listeners the logon succeeded.
 */
final class TokenRefreshCallback implements Callback {
	private final SessionManager manager;
	private final boolean refresh;
	private final Runnable onSuccess;
	private final String name;
	private final String pass;
	private final String oldAccessToken;

	TokenRefreshCallback(SessionManager manager, boolean refresh, Runnable onSuccess, String name, String pass,
			String oldAccessToken) {
		this.manager = manager;
		this.refresh = refresh;
		this.onSuccess = onSuccess;
		this.name = name;
		this.pass = pass;
		this.oldAccessToken = oldAccessToken;
	}

	@Override
	public final void onSuccess(Object result) {
		JSONObject reply = (JSONObject) result;
		manager.accessToken = reply.optString("access_token", null);
		manager.refreshToken = reply.optString("refresh_token", manager.refreshToken);
		manager.saveTokens(manager.accessToken, manager.refreshToken);
		if (!refresh) {
			if (!(manager.userMode == SessionManager.UserMode.SUPERGUEST && name.equals(manager.userName))) {
				manager.userMode = SessionManager.UserMode.LOGGED_IN;
			}
			manager.userName = name;
			if (pass != null) {
				manager.password = pass;
			}
			manager.userId = reply.optString("user_id", manager.userId);
			manager.email = reply.optString("email", manager.email);
			manager.saveAccount(name, manager.password, manager.email, manager.userId);
		}
		manager.markSessionValid();
		if (oldAccessToken != null) {
			manager.importData(oldAccessToken);
		}
		if (onSuccess != null) {
			onSuccess.run();
		} else {
			manager.logonEvents.dispatch(new LogonSuccessEvent(manager, null, null));
		}
	}

	@Override
	public final void onError(int resId) {
		manager.logonEvents.dispatch(new LogonErrorEvent(manager, resId));
	}
}
