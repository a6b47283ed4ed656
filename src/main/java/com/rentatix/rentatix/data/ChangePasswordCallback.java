/*
 * Handles the password change reply: on success the manager keeps the new password before a logon
 * success is dispatched, so listeners already see it; an error dispatches the error's string id.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.request.Callback;

/** Reply of /user/changePassword: keeps the new password and tells the listeners. */
final class ChangePasswordCallback implements Callback {
	private final SessionManager manager;
	private final String newPassword;

	ChangePasswordCallback(SessionManager manager, String newPassword) {
		this.manager = manager;
		this.newPassword = newPassword;
	}

	@Override
	public final void onSuccess(Object result) {
		manager.setPassword(newPassword);
		manager.logonEvents.dispatch(new LogonSuccessEvent(manager, null, null));
	}

	@Override
	public final void onError(int resId) {
		manager.logonEvents.dispatch(new LogonErrorEvent(manager, resId));
	}
}
