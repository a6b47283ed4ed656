/*
 * Carries one connection-type change to a listener: dispatch casts the object it is given to
 * ConnectionListener and calls onConnectionChanged, which takes no arguments.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.interfaces.ConnectionListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

final class ConnectionNotifyWorker implements NotifierWorker
{
    final ConnectionNotifier             owner;
    final ConnectionListener.connectionType type;

    ConnectionNotifyWorker(ConnectionNotifier connectionNotifier, ConnectionListener.connectionType connectiontype)
    {
        owner = connectionNotifier;
        type = connectiontype;
    }

    @Override
    public final void dispatch(Object listenerObject)
    {
        ConnectionListener listener = (ConnectionListener)listenerObject;
        listener.onConnectionChanged();
    }
}
