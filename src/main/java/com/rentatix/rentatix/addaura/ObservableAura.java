package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.interfaces.DownloadObserverCallback;

/**
 * An aura whose download is watched: its name, its id and whether it is the user's own new aura or
 * a shared one. Handed to the download observer when the download completes or fails.
 */
public final class ObservableAura
{
   private final String name;
   private final String id;
   private final DownloadObserverCallback.ObservableAuraType type;

   public ObservableAura(final String name, final String id, final DownloadObserverCallback.ObservableAuraType type)
   {
      this.name = name;
      this.id = id;
      this.type = type;
   }

   public final String getName()
   {
      return this.name;
   }

   public final String getId()
   {
      return this.id;
   }

   public final DownloadObserverCallback.ObservableAuraType getType()
   {
      return this.type;
   }
}
