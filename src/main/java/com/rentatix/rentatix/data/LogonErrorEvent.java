package com.rentatix.rentatix.data;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/** A failed session call: calls each listener's onLogonError with the error's string id. */
final class LogonErrorEvent implements NotifierWorker {
	final SessionManager manager;
	private final int error;

	LogonErrorEvent(SessionManager manager, int error) {
		this.manager = manager;
		this.error = error;
	}

	@Override
	public final void dispatch(Object listener) {
		((SessionManagerLogonEvents) listener).onLogonError(error);
	}
}
