/*
 * Looks up one aura by id in the local repository; the repository's answer goes to an
 * ActionResultForwarder built around this action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;

/** Retrieve an aura from the repository */
public class FetchAuraAction extends DataManagerAction<Aura> {
  private final String auraId;
  
  public FetchAuraAction(String auraId) {
    super(null);
    this.auraId = auraId;
  }  
  
  @Override
  protected final void execute() {
    this.dataManager.getRepository().getAura(this.auraId, new ActionResultForwarder(this));
  }
}
