package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.addaura.ObservableAura;

/**
 * Told when a watched aura has downloaded or failed to.
 */
public interface DownloadObserverCallback
{
   enum ObservableAuraType
   {
      TYPE_MY, TYPE_SHARED
   }

   void onDownloadComplete(ObservableAura result);

   void onDownloadFailed(ObservableAura result);
}
