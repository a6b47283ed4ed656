package com.rentatix.rentatix.data;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/** The session is no longer valid: calls each listener's onLogoff. */
final class SessionInvalidEvent implements NotifierWorker {
	final SessionManager manager;

	SessionInvalidEvent(SessionManager manager) {
		this.manager = manager;
	}

	@Override
	public final void dispatch(Object listener) {
		((SessionManagerLogonEvents) listener).onLogoff();
	}
}
