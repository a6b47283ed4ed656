/*
 * Keeps the user's logon state (user mode, name, password, email, tokens), restores it from
 * SharedPreferences in the constructor, and writes it back through savePreferences and
 * removePreferences. Each logon, guest logon, upgrade, password change, user-info, import and
 * logout action builds an ApiRequest with a callback object, stores a fresh id in
 * internalSequenceId (except logout) and enqueues a DownloadTask on requestQueue. Results and
 * errors reach listeners through logonEvents. shouldRetry decides whether a failed HTTP call is
 * repeated and, for 401/403, logs on again while the queue is paused.
 */
package com.rentatix.rentatix.data;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Pair;

import com.rentatix.rentatix.Credentials;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.request.ApiCall;
import com.rentatix.rentatix.request.ApiRequest;
import com.rentatix.rentatix.request.ApiRequestAlt;
import com.rentatix.rentatix.request.ApiTask;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.PrefsCommitter;
import com.rentatix.rentatix.util.EventDispatcher;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionManager {
	/** Logger for this class. */
	static final Logger log = new Logger("sess");
	
	/** Base URL of the phone server: replaced by the PHONE URL of the server settings. */
	public static String phoneBaseUrl = "https://phone.service.example";

	/** The kinds of user: a guest without an account, a guest with an account, a registered user. */
	enum UserMode {
		GUEST, SUPERGUEST, LOGGED_IN
	}

	/**
	 * Backing store for the keys UserName, Password, Email, SuperGuest, RefreshToken, AccessToken,
	 * UserId and ExternalToken.
	 */
	private final SharedPreferences prefs;
	/**
	 * The constructor fixes the key set to four server types; loadServerUrls only replaces values
	 * of existing keys, so a type not seeded there never gets a URL.
	 */
	private final Map<ServerType, String> serverUrls;
	/**
	 * Cleared by saveTokens; in shouldRetry an external token with no refresh token stops the
	 * 401/403 relogon.
	 */
	private boolean externalToken;
	String userId;
	String userName;
	String password;
	String email;
	/**
	 * Always overwritten in the constructor, so it is never null after construction.
	 */
	UserMode userMode = null;
	
	String refreshToken;
	String accessToken;
    /**
     * Set by markSessionValid, cleared by invalidateSession and clearSession, and reported through
     * getSessionInfo.
     */
    boolean sessionValid = false;
	
	/**
	 * Starts at -1 and is replaced by DataManagerAction.nextId() whenever an internal request is
	 * built, so it holds the id of the latest one.
	 */
	int internalSequenceId = -1;
	final DownloadQueue requestQueue;
	/**
	 * Concurrent map so cancelRequest can read and remove entries from a thread other than the one
	 * that adds them.
	 */
	final Map<Integer, DownloadTask> pendingRequests = new ConcurrentHashMap<Integer, DownloadTask>();
	final EventDispatcher<SessionManagerLogonEvents> logonEvents;
	/**
	 * A new random UUID per instance, so each SessionManager reports its own id.
	 */
	private final String sessionId = UUID.randomUUID().toString();
	/**
	 * Field initializers run before the constructor body, so this handler exists when it is passed
	 * to the DownloadManager.
	 */
	private final HttpRequestRetryHandler retryHandler = new SessionRetryHandler(this);
	
	public SessionManager(final SharedPreferences prefs, Handler mainHandler) {
		this.prefs = prefs;					
		userName = this.prefs.getString("UserName", null);
		password = this.prefs.getString("Password", null);
		email = this.prefs.getString("Email", null);
		// Mode comes from what is stored: no UserName gives GUEST; a name with SuperGuest true
		// gives SUPERGUEST; a name without the flag gives LOGGED_IN.
		if (userName == null) {
			userMode = UserMode.GUEST;
		} else if (this.prefs.getBoolean("SuperGuest", false)) {
            userMode = UserMode.SUPERGUEST;
		} else {
		    userMode = UserMode.LOGGED_IN;
		}
		this.refreshToken = this.prefs.getString("RefreshToken", null);
		this.accessToken = this.prefs.getString("AccessToken", null);
		this.userId = this.prefs.getString("UserId", null);
		this.externalToken = this.prefs.getBoolean("ExternalToken", false);
		logonEvents = new EventDispatcher<SessionManagerLogonEvents>(mainHandler);
		requestQueue = new DownloadManager(this.retryHandler, prefs);
		serverUrls = new HashMap<ServerType, String>();
		// Seeded with null values so the key-set loop in loadServerUrls covers all four types.
		serverUrls.put(ServerType.OAUTH, null);
		serverUrls.put(ServerType.API, null);
		serverUrls.put(ServerType.PHONE, null);
		serverUrls.put(ServerType.MATCH, null);
	}	
	
	// Password logon with the stored access token left out.
	DownloadTask createPasswordLoginCall(String name, String pass, Runnable successCallback) {
		// A null old token and refresh false make this a password grant.
		return createLoginCall(name, pass, null, false, successCallback);
	}
	
	// Replaces the stored tokens; a token set this way is never an external one.
	void saveTokens(String newAccessToken, String newRefreshToken) {
		// Both keys are removed first, so a null argument deletes that token instead of keeping
		// the old one; saveTokens("a", null) leaves no RefreshToken stored.
		this.removePreferences(Arrays.asList("AccessToken", "RefreshToken"));
		Collection<Pair<String,Object>> preferences = new ArrayList<Pair<String,Object>>();
		if (newRefreshToken != null) {
			preferences.add(new Pair<String, Object>("RefreshToken", newRefreshToken));
		}
		if (newAccessToken != null) {
			preferences.add(new Pair<String, Object>("AccessToken", newAccessToken));
		}
		preferences.add(new Pair<String, Object>("ExternalToken", Boolean.valueOf(false)));
		this.externalToken = false;
		this.savePreferences(preferences);
	}
	
	// Stores the account details together with the current tokens and user mode.
	void saveAccount(String name, String pass, String mail, String id) {
		// Tokens are removed and re-added from the fields; Email is not removed, so a null mail
		// keeps the stored one, and UserId is replaced only when an id is given.
		this.removePreferences(Arrays.asList("UserName", "Password", "SuperGuest", "AccessToken", "RefreshToken"));
		Collection<Pair<String,Object>> preferences = new ArrayList<Pair<String,Object>>();
		preferences.add(new Pair<String, Object>("UserName", name));
		if (pass != null) {
			preferences.add(new Pair<String, Object>("Password", pass));
		}
		if (mail != null) {
			preferences.add(new Pair<String, Object>("Email", mail));
		}
		if (id != null) {
			this.removePreferences(Arrays.asList("UserId"));
			preferences.add(new Pair<String, Object>("UserId", id));
		}
		if (this.refreshToken != null) {
			preferences.add(new Pair<String, Object>("RefreshToken", this.refreshToken));
		}
		if (this.accessToken != null) {
			preferences.add(new Pair<String, Object>("AccessToken", this.accessToken));
		}
		// Stored from the current userMode, so the mode must already be set before this call.
		preferences.add(new Pair<String, Object>("SuperGuest", Boolean.valueOf(this.userMode == UserMode.SUPERGUEST)));
		this.savePreferences(preferences);
	}
	
	void invalidateSession() {
		sessionValid = false;
		logonEvents.dispatch(new SessionInvalidEvent(this));
	}
	
	void requestUserInfo() {
		// The reply is handled by UserInfoCallback; one retry is allowed.
		ApiRequest userInfo = new ApiRequest(ServerType.PHONE, "/user/me");
		userInfo.setCallback(new UserInfoCallback(this));
		userInfo.setRetryCount(1);
		internalSequenceId = DataManagerAction.nextId();
		requestQueue.enqueue(new DownloadTask(this, userInfo, false, false, internalSequenceId, (byte) 0));
	}
	
	void importData(String sourceToken) {
		// Sends the given token as sourceToken; ImportDataCallback handles the reply.
		ApiRequest importRequest = new ApiRequest(ServerType.PHONE, "/user/importData");
		importRequest.addParam("sourceToken", sourceToken);
		importRequest.setCallback(new ImportDataCallback(this));
		importRequest.setRetryCount(1);
		internalSequenceId = DataManagerAction.nextId();
		requestQueue.enqueue(new DownloadTask(this, importRequest, false, false, internalSequenceId, (byte) 0));
	}
	
	// Logs the stored user on again without a password.
	void relogon() {
		// Only the stored user name is sent, since the password argument is null.
		DownloadTask sessionCall = createLoginCall(userName, null, null, false, null);
		if (sessionCall != null) {
			requestQueue.enqueue(sessionCall);
		} else {
			notifyLogonError(R.string.rentatix_LoginFailure);
		}
	}
	
	// Drops queued requests and all stored credentials, falling back to guest mode.
	void clearSession() {
		// The queue is cleared before the fields are reset, then every stored credential key is
		// removed, so the next constructor also starts in GUEST mode.
		requestQueue.clear();
		userName = null;
		userId = null;
		email = null;
		password = null;
		accessToken = null;
		refreshToken = null;
		sessionValid = false;
		userMode = UserMode.GUEST;
		this.removePreferences(Arrays.asList("UserName", "Password", "UserId", "SuperGuest", "Email", "AccessToken",
				"RefreshToken"));
		// Listeners hear about the logout only after memory and preferences are cleared.
		logonEvents.dispatch(new LoggedOutEvent(this));
	}
	
	boolean markSessionValid() {
		sessionValid = true;
		// Always returns true.
		return true;
	}
	
	public final void autoLogon() {
		if (userMode == UserMode.GUEST) {
			// The guest branch of upgradeOrGuestLogon ignores its arguments, so nulls are enough.
			upgradeOrGuestLogon(null, null, null);
		} else {
			logonWithCredentials(userName, password);
		}
	}
	
	private void logonWithCredentials(String name, String pass) {
		// In LOGGED_IN mode userName is non-null, since that mode is only set when a name was
		// stored; logged on as "ann", a call for "bob" reports an error and queues nothing.
		if (userMode == UserMode.LOGGED_IN && !userName.equals(name)) {
		    // can't switch directly between regular accounts
		    notifyLogonError(R.string.rentatix_InvalidUsernameOrPassword);
		    return;
		}
		DownloadTask sessionCall = createLoginCall(name, pass, null, false, null);
		if (sessionCall != null) {
			requestQueue.enqueue(sessionCall);
		} else {
			notifyLogonError(R.string.rentatix_InvalidUsernameOrPassword);
		}
	}
	
	public final void logon(String name, String pass) {
		if (userMode == UserMode.SUPERGUEST) {
			// A super guest first renews its own session with the refresh token; the requested
			// name and password go to the LogonSuccessEvent run on success.
			DownloadTask sessionCall = createLoginCall(userName, password, null, true, new LogonSuccessEvent(this, name, pass));
			if (sessionCall != null) {
				requestQueue.enqueue(sessionCall);
			} else {
				notifyLogonError(R.string.rentatix_InvalidUsernameOrPassword);
			}
		} else {
			logonWithCredentials(name, pass);
		}
	}
	
	public final void logonWithAccessToken(String name, String pass) {
		// The current access token is handed to the callback as the old token.
		DownloadTask sessionCall = createLoginCall(name, pass, this.accessToken, false, null);
		if (sessionCall != null) {
			requestQueue.enqueue(sessionCall);
		} else {
			notifyLogonError(R.string.rentatix_InvalidUsernameOrPassword);
		}
	}
	
	/**
	 * Returns null after dispatching an error when the name is null or empty; callers must check
	 * for null. A refresh call sends only the stored refresh token, though name and password still
	 * reach the callback.
	 */
	final DownloadTask createLoginCall(final String name, final String pass, final String oldAccessToken, boolean refresh, Runnable successCallback) {
		DownloadTask out = null;
		if (name == null || name.length() == 0) {
			notifyLogonError(R.string.rentatix_InvalidUsernameOrPassword);
		} else {
			ApiRequest login = new ApiRequest(ServerType.OAUTH, "/token");
			if (refresh) {			
				login.addParam("grant_type", "refresh_token");
				login.addParam("refresh_token", refreshToken);
			} else {
				login.addParam("grant_type", "password");
				login.addParam("username", name);
				// A null password leaves the parameter out, as relogon relies on.
				if (pass != null) {
					login.addParam("password", pass);
				}
			}
			
			login.setCallback(new TokenRefreshCallback(this, refresh, successCallback, name, pass, oldAccessToken));
			login.setRetryCount(1);
			this.internalSequenceId = DataManagerAction.nextId();
			out = new DownloadTask(this, login, this.internalSequenceId, '\0');
		}
		return out;
	}
	
	/** Takes the server URLs from the given JSON object; the PHONE URL is also the phone base URL. */
	public final void loadServerUrls(JSONObject serverObj) throws JSONException {
		// Values are only replaced for existing keys, so iterating the key set stays valid; a type
		// missing from the JSON becomes null.
		for (ServerType type : serverUrls.keySet()) {
			serverUrls.put(type, serverObj.has(type.name) ? serverObj.getString(type.name) : null);
		}
		if (serverUrls.get(ServerType.PHONE) != null) {
			// phoneBaseUrl is static and shared by all instances; shouldRetry uses it as a URL
			// prefix.
			phoneBaseUrl = serverUrls.get(ServerType.PHONE);
		}
	}
	
	// The OAUTH server, which gives the first token, is known before there is a session.
	public final String getServerUrl(ServerType type) {
		// Without an access token every type but OAUTH yields null, e.g. getServerUrl(API) before
		// any logon.
		return accessToken == null && type != ServerType.OAUTH ? null : serverUrls.get(type);
	}

	public final void upgradeOrGuestLogon(final String name, final String pass, final String mail) {
		if (this.userMode == UserMode.SUPERGUEST) {
		    // super guest upgrade
			if (pass == null || pass.length() == 0) {
				notifyLogonError(R.string.rentatix_LoginFailure);
			} else {
				ApiRequest login = new ApiRequest(ServerType.PHONE, "/user/upgrade");
				login.addParam("username", name);
				login.addParam("password", pass);
				if (mail != null) {
					login.addParam("email", mail);
				}
				
				login.setCallback(new UpgradeCallback(this, name, pass, mail));
				login.setRetryCount(1);
				internalSequenceId = DataManagerAction.nextId();
				requestQueue.enqueue(new DownloadTask(this, login, false, false, internalSequenceId, (byte) 0));
			}
		} else if (this.userMode == UserMode.GUEST) {
    		// Guest logon sends no credentials, so all three arguments are unused here.
    		ApiRequest guestLogon = new ApiRequest(ServerType.OAUTH, "/guests");
			
    		guestLogon.setCallback(new GuestLogonCallback(this));
    		guestLogon.setRetryCount(1);
			internalSequenceId = DataManagerAction.nextId();
    		requestQueue.enqueue(new DownloadTask(this, guestLogon, true, true, internalSequenceId, (byte) 0));			
		} else {
            // A LOGGED_IN user cannot upgrade or fall back to guest logon.
            notifyLogonError(R.string.rentatix_LoginFailure);
		}
	}
	
	public final void changePassword(final String npw) {
		ApiRequestAlt pwChange = new ApiRequestAlt(ServerType.PHONE, "/user/changePassword");
		// The stored password is sent as the old one; the field itself is not changed here, and
		// the new value goes to ChangePasswordCallback.
		pwChange.addParam("oldPassword", this.password);
		pwChange.addParam("newPassword", npw);
		
		pwChange.setCallback(new ChangePasswordCallback(this, npw));
		pwChange.setRetryCount(1);
		internalSequenceId = DataManagerAction.nextId();
		requestQueue.enqueue(new DownloadTask(this, pwChange, false, false, internalSequenceId, (byte) 0));
	}
	
	public final void setEmail(final String mail) {
		this.email = mail;
		this.removePreferences(Arrays.asList("Email"));		
		Collection<Pair<String,Object>> preferences = new ArrayList<Pair<String,Object>>();
		// A null email only removes the stored key.
		if (this.email != null) {
			preferences.add(new Pair<String, Object>("Email", this.email));
		}
		this.savePreferences(preferences);
	}
	
	public final void setPassword(final String pw) {
		this.password = pw;
		this.removePreferences(Arrays.asList("Password"));
		Collection<Pair<String,Object>> preferences = new ArrayList<Pair<String,Object>>();
		// pw must be non-null: a null value fails the type checks in savePreferences and throws
		// UnsupportedOperationException.
		preferences.add(new Pair<String, Object>("Password", pw));
		this.savePreferences(preferences);
	}
	
	public final Credentials getSessionInfo() {
		return new Credentials(this.userName, this.email, sessionValid);
	}
	
	public final boolean matchesPassword(final String pw) {
	    // False whenever no password is stored, even for a null argument.
	    return (this.password != null) && this.password.equals(pw);
	}
	
	public final String getUserName() {
		// Empty string instead of null for a guest.
		return this.userName == null ? "" : this.userName;
	}
	
	public final boolean isLoggedIn() {
		return this.userMode == UserMode.LOGGED_IN;
	}
	
	public final boolean isGuest() {
		return this.userMode == UserMode.GUEST;
	}
	
	public final void logout() {
		ApiRequestAlt logoutRequest = new ApiRequestAlt(ServerType.PHONE, "/user/logout", (byte) 0);
		
		logoutRequest.setCallback(new LogoutCallback(this));
		logoutRequest.setRetryCount(1);
		int id = DataManagerAction.nextId();
		// The queue is cleared first, so the logout request is the only one left; its id is not
		// stored in internalSequenceId.
		requestQueue.clear();
		requestQueue.enqueue(new DownloadTask(this, logoutRequest, true, false, id, (byte) 0));
	}
		
	/**
	 * Only String, Boolean and Integer values are accepted; any other value, null included, throws
	 * before the commit, so none of the staged pairs are written.
	 */
	private void savePreferences(final Collection<Pair<String,Object>> pairs) {
		SharedPreferences.Editor editor = this.prefs.edit();
		for (Pair<String, Object> pair : pairs) {
			if (pair.second instanceof String) {
				editor.putString(pair.first, (String)pair.second);
			} else if (pair.second instanceof Boolean) {
				editor.putBoolean(pair.first, (Boolean)pair.second);
			} else if (pair.second instanceof Integer) {
				editor.putInt(pair.first, (Integer)pair.second);
			} else {
				throw new UnsupportedOperationException();
			}			
		}
    	PrefsCommitter.commit(editor);
	}	
	
	private void removePreferences(final Collection<String> keys) {
		SharedPreferences.Editor editor = this.prefs.edit();
		for (String key : keys) {
			editor.remove(key);
		}
    	PrefsCommitter.commit(editor);
	}	
	
	public final void addLogonListener(final SessionManagerLogonEvents l) {
		logonEvents.add(l);
	}
	
	public final void removeLogonListener(final SessionManagerLogonEvents l) {
		logonEvents.remove(l);
	}
	
	public final void sendRequest(final int id, final ApiCall<?> apicall) {
		// Uses the caller's id rather than internalSequenceId.
		DownloadTask sessionCall = new DownloadTask(this, apicall, id, (short) 0);
		requestQueue.enqueue(sessionCall);
	}
	
	public final void sendTask(final int id, final ApiTask task) {    
		ImmediateSessionCall sessionCall = new ImmediateSessionCall(this, task, id) ;
		requestQueue.enqueue(sessionCall);    
	}    
		
	public final void cancelPending() {
		requestQueue.stop();
	}			
	
	public final void cancelRequest(final Integer id) {    
	    // Unknown ids are ignored; when the queue cannot cancel the task it is aborted instead and
	    // its entry stays in the map.
	    DownloadTask task = pendingRequests.get(id);
	    if (task != null) {    
	    	if (!requestQueue.cancel(task)) {   
	    		task.abort();    
	    	} else {    
	    		pendingRequests.remove(id);
	    	}    
	    }  
	} 
	
	public final String getUserId() {
		return this.userId;
	}
	
	/** Id of this run's session, sent with error events. */
	public final String getSessionId() {
		return this.sessionId;
	}
	
	// A successful call for the user's own channels shows the session is valid.
	public final void ownedChannelsFetched() {
		markSessionValid();
	}
	
	/**
	 * Ends a logout after the local clean-up: the listeners are told it is complete, then the local
	 * session is cleared (back to guest mode).
	 */
	public final void completeLogout() {
		// Listeners receive a LogonSuccessEvent with null name and password first, then the
		// LoggedOutEvent from clearSession.
		logonEvents.dispatch(new LogonSuccessEvent(this, null, null));
		clearSession();
	}
	
	private void notifyLogonError(int error) {
		// Every logon failure is reported as a string resource id.
		logonEvents.dispatch(new LogonErrorEvent(this, error));
	}
	
	final boolean shouldRetry(HttpResponseException ex, int tries, String requestUrl) {
		boolean decision = true;
		// After three tries nothing is retried, whatever the status.
		if (tries >= 3) {
			decision = false;		
		} else {
			switch (ex.getStatusCode()) {
			case 401:
			case 403:
				// Relogon is only tried for phone-server URLs or relative paths such as
				// "/user/me"; a GUEST user, or an external token with no refresh token, also gets
				// no retry.
				if (!(requestUrl.startsWith(phoneBaseUrl) || requestUrl.startsWith("/"))) { 
					decision = false;
				} else if (this.userMode == UserMode.GUEST) {
			        decision = false;
				} else if (this.externalToken && this.refreshToken == null) { 
			        decision = false;
				} else {
					// log on again with the refresh token, then with the password, while the queue is paused
					try {
						final DownloadTask sessionCall = createLoginCall(this.userName, this.password, null, true, null);
	    				// The queue is paused while the logon call runs and resumed in the finally
	    				// block even when the logon throws.
	    				requestQueue.pause();
						requestQueue.execute(sessionCall);
						sessionCall.start();
					} catch (InvalidParameterSpecException ipe) {
						notifyLogonError(R.string.rentatix_oauthclientError);
						decision = false;
					} catch (HttpResponseException hre) {
						try {
							final DownloadTask sessionCall2 = createLoginCall(this.userName, this.password, null, false, null);
							requestQueue.execute(sessionCall2);
							sessionCall2.start();
						} catch (Exception e2) {
							notifyLogonError(R.string.rentatix_loginCookieError);
				    		decision = false;
						}
						
					} catch (Exception e) {
						notifyLogonError(R.string.rentatix_loginCookieError);
			    		decision = false;
					}
					finally {
						
						requestQueue.resume();
					}
				}
				break;
			case 500:
			case 501:
			case 502:
			case 503:
			case 504:
			case 505:
				// Server errors 500 to 505 are never retried.
				decision = false;
				break;
			case 409:
			case 400:
				// Conflict
				// Bad request
				decision = false;
				break;
			// Any other status, such as 404, keeps the decision true and the request is retried.
			default:
				break;
			}
		}
		return decision;
	}
}
