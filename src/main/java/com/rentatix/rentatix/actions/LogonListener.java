/*
 * Waits for the automatic logon started by LogonSyncAction. On success it unregisters itself and
 * starts the session fetch; on error it unregisters and reports the code.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class LogonListener
  implements SessionManagerLogonEvents
{
  LogonListener(LogonSyncAction action)
  {
    this.action = action;
  }

  @Override
  public final void onLogon()
  {
    // The listener is removed first, so a later logon does not run fetchSession again.
    action.dataManager.getSessionManager().removeLogonListener(action.logonListener);
    action.fetchSession();
  }

  @Override
  public final void onLogonError(int errorCode)
  {
    action.dataManager.getSessionManager().removeLogonListener(action.logonListener);
    action.reportError(errorCode);    
  }

  @Override
  public final void onLogoff()
  {
  }

  final LogonSyncAction action;
}
