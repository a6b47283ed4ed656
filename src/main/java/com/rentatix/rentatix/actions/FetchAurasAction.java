/*
 * Loads auras from the repository, either all of them or a set limited by type, depending on
 * whether a limit was set.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;

import java.util.List;

public final class FetchAurasAction extends DataManagerAction<List<Aura>> {
  private Integer limit;
  
  /** Fetch all aura's */
  public FetchAurasAction() {
    this((byte) 0);
  }
  
  /** Fetch the first 50 aura's */
  public FetchAurasAction(ActionCallback<List<Aura>> callback) {
    super(callback);
    this.limit = 50;
  }
  
  /** Fetch all aura's */
  public FetchAurasAction(ActionCallback<List<Aura>> callback, byte unused) {
    super(callback);
  }
  
  private FetchAurasAction(byte unused) {
    super(null);
    this.limit = null;
  }
  
  @Override
  protected final void execute() {
    // The no-argument and (callback, byte) constructors leave limit null, while the callback-only
    // constructor sets it to 50, so that one calls getAurasByType with 50.
    if (this.limit == null) {
      this.dataManager.getRepository().getAllAuras(new ActionResultForwarder(this));
    }
    else {
      this.dataManager.getRepository().getAurasByType(new ActionResultForwarder(this), this.limit);
    }
  }
}
