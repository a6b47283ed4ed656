/*
 * Handles the reply to an account upgrade. It switches the session to LOGGED_IN with the name,
 * password and e-mail given at construction, saves them and tells the listeners. A failure reaches
 * the listeners as the error's string id.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.request.Callback;

import org.json.JSONObject;

/**
 * Reply of /user/upgrade ({"user_id"}): the super guest's account now carries the chosen name,
 * password and e-mail, and the user is LOGGED_IN.
 */
final class UpgradeCallback implements Callback {
	private final SessionManager manager;
	private final String name;
	private final String pass;
	private final String mail;

	UpgradeCallback(SessionManager manager, String name, String pass, String mail) {
		this.manager = manager;
		this.name = name;
		this.pass = pass;
		this.mail = mail;
	}

	@Override
	public final void onSuccess(Object result) {
		JSONObject reply = (JSONObject) result;
		manager.userMode = SessionManager.UserMode.LOGGED_IN;
		manager.userName = name;
		manager.password = pass;
		manager.email = mail;
		// The server's user_id replaces the stored one only when the reply has it.
		manager.userId = reply.optString("user_id", manager.userId);
		manager.saveAccount(name, pass, mail, manager.userId);
		manager.markSessionValid();
		// The null name and password suffice here, because this event is only dispatched and never
		// run as a logon.
		manager.logonEvents.dispatch(new LogonSuccessEvent(manager, null, null));
	}

	@Override
	public final void onError(int resId) {
		manager.logonEvents.dispatch(new LogonErrorEvent(manager, resId));
	}
}
