/*
 * Listens for connectivity broadcasts, tells an existing tracker when Wi-Fi is active, and passes
 * the connection kind to the DataManager's ConnectionNotifier. That kind is down, cell, Wi-Fi, or
 * null when unknown.
 */
package com.rentatix.rentatix.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentatix.rentatix.interfaces.ConnectionListener;
import com.rentatix.rentatix.interfaces.TrackerInterface;

public class ConnectionStatusReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            DataManager dataManager;
            try {
                // getInstance() throws UnsupportedOperationException before any DataManager
                // exists, so broadcasts that arrive that early are dropped.
                dataManager = DataManager.getInstance();
            } catch (Exception ignored) { // just swallow it.
                return;
            }
            // isTrackerReady only checks for an existing tracker, so this never creates one;
            // isOnWifi asks the active network, not the broadcast extras.
            if(dataManager.isTrackerReady() && dataManager.isOnWifi()) {
                TrackerInterface ti = dataManager.getTracker();
                ti.onWifiAvailable();
            }
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            // Stays null when the broadcast has no network info or its type is neither mobile nor
            // Wi-Fi, and that null is passed on unchanged.
            ConnectionListener.connectionType type = null;
            if(noConnectivity) {
                type = ConnectionListener.connectionType.CONNECTION_DOWN;
            } else {
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if(info != null) {
                    if(info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        type = ConnectionListener.connectionType.CONNECTION_CELL;
                    } else if(info.getType() == ConnectivityManager.TYPE_WIFI) {
                        type = ConnectionListener.connectionType.CONNECTION_WIFI;
                    }
                }
            }
            dataManager.getChannelManager().setConnectionType(type);
        }
    }

}
