/*
 * Carries one aura to listeners: dispatch casts the object it receives to HappeningManagerListener
 * and calls onAuraAdded with the aura given at construction, so any other object type fails with
 * ClassCastException.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.HappeningManagerListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

final class AuraAddedNotifier implements NotifierWorker
{
    final AuraRepository repository;
    final Aura aura;
    
    AuraAddedNotifier(AuraRepository repository, Aura aura)
    {
        this.repository = repository;
        this.aura = aura;
    }
    
    @Override
    public void dispatch(Object object)
    {
        ((HappeningManagerListener) object).onAuraAdded(aura);
    }
}
