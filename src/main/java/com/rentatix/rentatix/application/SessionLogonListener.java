/*
 * Keeps a LocationTracker's location fresh across session logon events: a successful logon sends
 * the last known position from locationCentral, while a logon error or logoff re-sends the
 * tracker's current location.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class SessionLogonListener implements SessionManagerLogonEvents
{
    final LocationTracker owner;

    SessionLogonListener(LocationTracker locationTracker)
    {
        owner = locationTracker;
    }

    @Override
    public final void onLogon()
    {
        owner.updateLocation(owner.locationCentral.getLastKnownLatLong());
    }

    @Override
    public final void onLogonError(int error)
    {
        owner.updateLocation(owner.currentLocation);
    }

    @Override
    public final void onLogoff()
    {
        owner.updateLocation(owner.currentLocation);
    }
}
