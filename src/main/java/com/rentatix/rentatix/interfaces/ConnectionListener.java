package com.rentatix.rentatix.interfaces;

/**
 * Told when the network connection changes.
 */
public interface ConnectionListener {
    enum connectionType {
        CONNECTION_NOSERVER,
        CONNECTION_WIFI,
        CONNECTION_CELL,
        CONNECTION_DOWN
    }

    void onConnectionChanged();
}
