/*
 * Wraps an ApiTask in a DownloadTask whose isImmediate always returns true;
 * SessionManager.sendTask builds one for each task it enqueues.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.request.ApiTask;

// Session call that reports itself as immediate.
public final class ImmediateSessionCall extends DownloadTask {
    final SessionManager manager;
    
    public ImmediateSessionCall(SessionManager manager, ApiTask apiTask, int callId) {
        super(manager, apiTask, false, false, callId, (byte) 0);
        this.manager = manager;
    }
    
    @Override
    public final boolean isImmediate() {
        return true;
    }
}
