/*
 * Applies a fetched HappeningsBundle by handing it to the repository to sync, then feeding its
 * augmentations and world models to the tracker. Each augmentation registers its link and an
 * Overlay with the tracker, and tells the add-aura manager about its world and its channel.
 * Distinct auras are gathered in a set and finalized only after every augmentation has been added.
 * The NearbyAurasAction2 job gets its result or error from the repository sync, not from the
 * tracker steps.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.AugmentationFileUtil;
import com.rentatix.rentatix.interfaces.TrackerInterface;
import com.rentatix.rentatix.repository.HappeningsBundle;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class AugmentationSyncTask implements Runnable
{
   final NearbyAurasAction2 job;
   final HappeningsBundle bundle;
   final TrackerInterface tracker;

   AugmentationSyncTask(NearbyAurasAction2 job, HappeningsBundle bundle, TrackerInterface tracker)
   {
      this.job = job;
      this.bundle = bundle;
      this.tracker = tracker;
   }

   @Override
   public final void run()
   {
      // The result of this sync reaches the job through ActionResultForwarder; the tracker steps
      // below do not use that callback.
      this.job.dataManager.getRepository().syncHappenings(this.bundle, new ActionResultForwarder(this.job));

      if (this.bundle.allAugmentations != null)
      {
         File augDir = AugmentationFileUtil.getStorageDir(this.job.dataManager);
         Set auraSet = new HashSet();
         Iterator augmentationIterator = this.bundle.allAugmentations.iterator();

         while (augmentationIterator.hasNext())
         {
            Augmentation augmentation = (Augmentation) augmentationIterator.next();
            Aura aura = new Aura(augmentation.getAuraId(), augmentation.getWorldId(), augmentation.getRevisionId(), null, augmentation.isSuperChannel());
            // The set removes duplicates by Aura equality, so an aura shared by several
            // augmentations is finalized once.
            if (!auraSet.contains(aura))
            {
               auraSet.add(aura);
            }

            this.tracker.statefulRegisterLinkForAura(augmentation, augmentation.getAuraId(), augmentation.getRevisionId());
            // The second-to-last flag is true when findFile returns null for this augmentation id
            // in the storage directory.
            Overlay augmentationData = new Overlay(augmentation.getAugId(), augmentation.getAugRevId(), augmentation.getTypeId(), augmentation.getAugDataUrl(), null, augmentation.getDoesLoop(), AugmentationFileUtil.findFile(augDir, augmentation.getAugId()) == null, false);
            this.tracker.addOverlay(augmentationData);
            // A newly created aura (watched by its world) or a received shared channel is now here.
            this.job.dataManager.getAddAuraManager().downloaded(augmentation.getWorldId());
            this.job.dataManager.getAddAuraManager().downloaded(augmentation.getChannel());
         }

         // Finalizing happens after the loop, so every overlay of an aura is already added when
         // that aura is finalized.
         Iterator auraIterator = auraSet.iterator();

         while (auraIterator.hasNext())
         {
            Aura aura = (Aura) auraIterator.next();
            this.tracker.finalizeAuraToAdd(aura);
         }
      }

      // Models are added independently of augmentations; a null list is skipped.
      if (this.bundle.allModels != null)
      {
         Iterator modelIterator = this.bundle.allModels.iterator();

         while (modelIterator.hasNext())
         {
            WorldModel model = (WorldModel) modelIterator.next();
            this.tracker.addWorldModel(model);
         }
      }
   }
}
