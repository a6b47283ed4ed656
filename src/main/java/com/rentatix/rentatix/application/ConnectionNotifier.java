/*
 * Broadcasts connection-type changes to registered ConnectionListeners through an EventDispatcher
 * bound to the given Handler. setNoServer records the no-server state and arms the active flag.
 * The next onNetworkChanged disarms it and, if Wi-Fi or cellular is up, reports that type once.
 * Later network changes report nothing until setNoServer is called again.
 */
package com.rentatix.rentatix.application;

import android.os.Handler;

import com.rentatix.rentatix.interfaces.ConnectionListener;
import com.rentatix.rentatix.util.EventDispatcher;

public final class ConnectionNotifier
{

    private final EventDispatcher<ConnectionListener> listeners;

    /** Application connection type */
    private ConnectionListener.connectionType currentConnectionType;

    /** When network connection is lost/regained, only want to fire it once */
    private boolean active = false;

    public ConnectionNotifier(Handler handler)
    {
        listeners = new EventDispatcher<ConnectionListener>(handler);
    }

    public final void setNoServer() {
        active = true;
        setConnectionType(ConnectionListener.connectionType.CONNECTION_NOSERVER);
    }

    public final void onNetworkChanged()
    {
        if (active)
        {
        	// make inactive so we don't repeat
            active = !active;
            // The flag is already cleared here, so with neither Wi-Fi nor cellular available the
            // change goes unreported until setNoServer arms it again.
            if (DataManager.getInstance().isOnWifi())
            {
                setConnectionType(ConnectionListener.connectionType.CONNECTION_WIFI);
            }
            else if (DataManager.getInstance().isOnCellular())
            {
                setConnectionType(ConnectionListener.connectionType.CONNECTION_CELL);
            }
        }
    }

    public final void setConnectionType(ConnectionListener.connectionType cnxType_)
    {
        currentConnectionType = cnxType_;
        // Each call dispatches, even when the type is the same as before.
        listeners.dispatch(new ConnectionNotifyWorker(this, cnxType_));
    }

}
