/*
 * Checked-change listener bound to an AurasActivity; its callback does nothing.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

final class AurasCheckListener implements CompoundButton.OnCheckedChangeListener {
  final AurasActivity activity;

  private AurasCheckListener(AurasActivity activity) {
    this.activity = activity;
  }

  /**
   * The byte argument is ignored and only selects this constructor over the private one.
   */
  AurasCheckListener(AurasActivity activity, byte unused) {
    this(activity);
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean changed) {
  }
}
