package com.rentatix.rentatix;

/**
 * The signed-in user's name and e-mail, and whether the session is valid.
 */
public final class Credentials {
    public final String username;
    public final String email;
    public final boolean valid;

    public Credentials(String username, String email, boolean valid) {
        this.username = username;
        this.email = email;
        this.valid = valid;
    }
}
