/*
 * Carries one aura to listeners: dispatch casts the object it receives to HappeningManagerListener
 * and calls onAuraRemoved with the aura given at construction, so any other object type fails with
 * ClassCastException.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.HappeningManagerListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

final class AuraDeletedNotifier implements NotifierWorker
{
    final AuraRepository repository;
    final Aura aura;
    
    AuraDeletedNotifier(AuraRepository repository, Aura aura)
    {
        this.repository = repository;
        this.aura = aura;
    }
    
    @Override
    public void dispatch(Object object)
    {
        ((HappeningManagerListener) object).onAuraRemoved(aura);
    }
}
