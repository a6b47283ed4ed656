package com.rentatix.rentatix.interfaces;

/**
 * Listener of the session manager's logon events, delivered on the main thread.
 */
public interface SessionManagerLogonEvents {
	/** A logon (password, refresh token, guest, upgrade), a password change or a logout completed. */
	void onLogon();

	/** A session call failed; the code is the string resource id of the error. */
	void onLogonError(int code);

	/** The server ended the session (logout pending its local clean-up), or the local session was cleared. */
	void onLogoff();
}
