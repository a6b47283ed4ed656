package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.addaura.ObservableAura;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;

/**
 * A newly added aura has been downloaded: the auras are fetched again so it shows in the grid.
 */
final class AddAuraListener implements DownloadObserverCallback {

  final AurasActivity activity;

  AddAuraListener(AurasActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDownloadComplete(ObservableAura result) {
    activity.runOnUiThread(new RegisterDataTaskRunnable(activity));
  }

  @Override
  public void onDownloadFailed(ObservableAura result) {
  }
}
