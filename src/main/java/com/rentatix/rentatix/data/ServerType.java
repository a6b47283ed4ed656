package com.rentatix.rentatix.data;

/**
 * The servers the app talks to. {@link #name} is the key of each server's base URL in the server
 * settings (see SessionManager.loadServerUrls); NONE marks a call made to an absolute URL.
 */
public enum ServerType {
	OAUTH("oauth"),
	API("api"),
	PHONE("phone"),
	MATCH("match"),
	NONE("none");

	public final String name;

	ServerType(final String name) {
		this.name = name;
	}
}
