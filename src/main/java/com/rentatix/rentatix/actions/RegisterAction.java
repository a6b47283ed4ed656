/*
 * Holds a username, password and email for a new account. prepare rejects an empty username or
 * password and any attempt made while logged in. execute records the session's current user name
 * and asks the repository for that user's channel auras, handing the result to a
 * SessionLogonCallback bound to this action. The email is kept in a package-visible field.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

/**
 * Registers a new user with the email supplied by the caller.
 */
public class RegisterAction extends DataManagerAction<Void> {
    private final Callback loginListener = new SessionLogonCallback(this);
    private final Callback resultListener = new FirstItemCallback(this);
    String sessionUser;
    final String email;
    final String password;
    final String username;

    public RegisterAction(String username, String password, String email) {
        this(username, password, email, (byte) 0);
    }

    /**
     * The public constructor delegates here with an ignored marker byte, and the action gets no
     * caller callback.
     */
    private RegisterAction(String username, String password, String email, byte unusedMarker) {
        super(null);
        this.username = username;
        this.password = password;
        this.email = email;
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void prepare() throws InvalidActionException {
        if (this.username == null || "".equals(this.username)) {
            throw new InvalidActionException("Name must not be empty");
        } else if (this.password == null || "".equals(this.password)) {
            throw new InvalidActionException("password must not be empty");
        } else if (dataManager.getSessionManager().isLoggedIn()) {
            throw new InvalidActionException("Register action attemped from a logged in state");
        }
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void execute() {
        this.sessionUser = dataManager.getSessionManager().getUserName();
        dataManager.getRepository().getChannelAuras(dataManager.getSessionManager().getUserName(), this.loginListener);
    }
}
