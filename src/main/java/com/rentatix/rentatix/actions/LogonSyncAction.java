/*
 * Loads the user's channels after making sure a user is logged on. With no user id it registers
 * LogonListener and starts autoLogon, and LogonListener later calls fetchSession; otherwise
 * fetchSession runs at once.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;
import com.rentatix.rentatix.request.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LogonSyncAction extends DataManagerAction<Map<String, List<Object>>> {  
  public LogonSyncAction() {
    this(null);
  }
  
  public LogonSyncAction(ActionCallback<Map<String, List<Object>>> callback) {
    super(callback);
  }  
  
  @Override
  protected final void execute() {
    if (this.dataManager.getSessionManager().getUserId() == null) {
      this.dataManager.getSessionManager().addLogonListener(this.logonListener);
      this.dataManager.getSessionManager().autoLogon();
    }
    else {
      fetchSession();
    } 
  }
  
  final void fetchSession() {
    // The user id is read here, at fetch time, so after autoLogon the id from the new session is
    // used.
    this.dataManager.getRepository().getChannels(this.dataManager.getSessionManager().getUserId(), true, true, this.channelsListener);
  }
  
  final SessionManagerLogonEvents logonListener = new LogonListener(this);
  private final Callback channelsListener = new PrivateChannelsListener(this);
  final Callback privateAurasListener = new PublicChannelsListener(this);
  final Callback publicAurasListener = new PublicAurasListener(this);
  
  /**
   * Starts empty, sized for two entries.
   */
  final Map<String, List<Object>> results = new HashMap<String, List<Object>>(2);
}
