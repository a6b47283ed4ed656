package com.rentatix.rentatix.data;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/** The session ended (server logout, or the local session cleared): calls each listener's onLogoff. */
final class LoggedOutEvent implements NotifierWorker {
	final SessionManager manager;

	LoggedOutEvent(SessionManager manager) {
		this.manager = manager;
	}

	@Override
	public final void dispatch(Object listener) {
		((SessionManagerLogonEvents) listener).onLogoff();
	}
}
