package com.rentatix.rentatix.data;

import com.rentatix.rentatix.request.Callback;

/**
 * Reply of /user/logout: the server session has ended, so requests are no longer retried with a new
 * logon; the listeners are told (onLogoff), and the local clean-up ends with
 * {@link SessionManager#completeLogout()}.
 */
final class LogoutCallback implements Callback {
	private final SessionManager manager;

	LogoutCallback(SessionManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onSuccess(Object result) {
		manager.userMode = SessionManager.UserMode.GUEST;
		manager.logonEvents.dispatch(new LoggedOutEvent(manager));
	}

	@Override
	public final void onError(int resId) {
		manager.logonEvents.dispatch(new LogonErrorEvent(manager, resId));
	}
}
