/*
 * Handles the result of a nearby-channels action for a LocationTracker. When a non-empty list
 * answers the tracker's current nearbyRequest, it starts a thumbnail fetch for those channels; an
 * empty list or a failure clears nearbyRequest.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.FetchChannelThumbnailsAction;
import com.rentatix.rentatix.actions.ResourceString;

import java.util.List;

final class ActionListListener implements ActionCallback
{
    final LocationTracker owner;

    ActionListListener(LocationTracker locationTracker)
    {
        owner = locationTracker;
    }

    @Override
    public final void onFinished(DataManagerAction action, Object result)
    {
        List channels = (List)result;
        // Clearing first on an empty list makes the identity test below fail, so no fetch starts.
        // The identity test also drops results from a request that has since been replaced.
        if (channels.isEmpty())
        {
            owner.nearbyRequest = null;
        }
        if (owner.nearbyRequest != null
            && owner.nearbyRequest == action)
        {
            // The thumbnail action reports back to this same listener.
            owner.nearbyRequest = new FetchChannelThumbnailsAction(channels, this);
            DataManager.getInstance().runAction(owner.nearbyRequest);
        }
    }

    @Override
    public final void onFailed(DataManagerAction action, ResourceString error)
    {
        owner.nearbyRequest = null;
    }
}
