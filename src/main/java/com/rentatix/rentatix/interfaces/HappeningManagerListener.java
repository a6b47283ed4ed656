package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.Aura;

/**
 * Told when an aura in the local database is added, updated or removed.
 */
public interface HappeningManagerListener
{
    void onAuraAdded(Aura aura);

    void onAuraUpdated(Aura aura);

    void onAuraRemoved(Aura aura);
}
