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
    public final void onLogonSucceeded()
    {
        // A successful logon pushes the current location; an error or a logoff refreshes it
        // instead.
        owner.updateLocation(owner.locationCentral.getCurrentLocation());
    }

    @Override
    public final void onLogonError(int error)
    {
        LocationTracker.refreshLocation(owner);
    }

    @Override
    public final void onLogoff()
    {
        LocationTracker.refreshLocation(owner);
    }
}
