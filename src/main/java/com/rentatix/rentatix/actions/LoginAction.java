/*
 * Logs a user on in stages. prepare rejects an empty name or password, or a live session under a
 * different username. execute records the session's current user name and asks the repository for
 * that user's channel auras. LoginListener then starts the logon, and LogonEventsListener2
 * finishes it. The user id captured at construction and the name captured in execute are later
 * passed, with the new id and name, to the repository's updateCreator.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Credentials;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.request.Callback;

public class LoginAction extends DataManagerAction<Void> {
    private final Callback loginListener = new LoginListener(this);
    private final Callback resultListener = new LoginResultListener(this);
    String sessionUser;
    final String oldUserId;
    final String password;
    final String username;

    public LoginAction(String username, String password) {
        this(username, password, (byte) 0);
    }

    private LoginAction(String username, String password, byte unusedMarker) {
        super(null);
        this.username = username;
        this.password = password;
        // Read when the action is constructed, before any logon, so it holds the id of the session
        // in place at that moment.
        this.oldUserId = DataManager.getInstance().getSessionManager().getUserId();
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void prepare() throws InvalidActionException {
        if (this.username == null || "".equals(this.username)) {
            throw new InvalidActionException("Name must not be empty");
        } else if (this.password == null || "".equals(this.password)) {
            throw new InvalidActionException("password must not be empty");
        } else {
            Credentials credentials = dataManager.getCurrentSession();
            // A repeat login under the same username passes this check, and so do stored
            // credentials without a live session.
            if (credentials != null && dataManager.getSessionManager().isLoggedIn() && !credentials.username.equals(this.username)) {
                throw new InvalidActionException("Already logged in with a different username");
            }
        }
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void execute() {
        // Captured before the logon runs; LogonEventsListener2 passes it to updateCreator as the
        // previous session user.
        this.sessionUser = dataManager.getSessionManager().getUserName();
        dataManager.getRepository().getChannelAuras(dataManager.getSessionManager().getUserName(), this.loginListener);
    }
}
