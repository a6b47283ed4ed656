package com.rentatix.rentatix.data;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/**
 * A successful logon. Dispatched, it calls each listener's onLogon. Run as the follow-up of a super
 * guest's token refresh, it logs on as the given user, carrying the guest's access token so that the
 * guest's data is imported.
 */
final class LogonSuccessEvent implements NotifierWorker, Runnable {
	private final SessionManager manager;
	private final String name;
	private final String pass;

	LogonSuccessEvent(SessionManager manager, String name, String pass) {
		this.manager = manager;
		this.name = name;
		this.pass = pass;
	}

	@Override
	public final void dispatch(Object listener) {
		((SessionManagerLogonEvents) listener).onLogon();
	}

	@Override
	public final void run() {
		manager.logonWithAccessToken(name, pass);
	}
}
