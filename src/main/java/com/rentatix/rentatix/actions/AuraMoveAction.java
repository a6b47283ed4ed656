/*
 * Moves an aura either to a given channel or to a privacy level, and reports true once the move
 * and the local record update are done. moveAura sends the move request. AuraMoveCallback then
 * saves the channel record directly for a channel target, or first reads the aura to learn its new
 * channel for a privacy target. On one particular error the chain fetches the current revision,
 * saves it and calls moveAura again; the retried flag allows this at most once.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

public final class AuraMoveAction extends DataManagerAction<Boolean>
{
   final String auraId;
   String revision;
   String channelId;
   private final ChannelPrivacy privacy;
   /**
    * Set by AuraMoveCallback before the single retry, so a second failure of the same kind is
    * reported instead of retried.
    */
   boolean retried;
   Callback fetchCallback = new AuraMoveCallback(this);
   Callback fetchAuraCallback = new AuraRevisionCallback(this);
   /**
    * Calls moveAura again once the refreshed aura details are saved.
    */
   Callback updateAuraCallback = new AuraMoveRetryCallback(this);
   Callback fetchChannelCallback = new AuraChannelCallback(this);
   Callback updateChannelCallback = new PrivacyCheckCallback(this);

   public AuraMoveAction(String auraId, String revision, String channelId, ActionCallback<Boolean> callback)
   {
      this(auraId, revision, channelId, (ChannelPrivacy) null, callback);
   }

   public AuraMoveAction(String auraId, String revision, ChannelPrivacy privacy, ActionCallback<Boolean> callback)
   {
      this(auraId, revision, (String) null, privacy, callback);
   }

   private AuraMoveAction(String auraId, String revision, String channelId, ChannelPrivacy privacy, ActionCallback<Boolean> callback)
   {
      super(callback);
      this.auraId = auraId;
      this.revision = revision;
      this.channelId = channelId;
      this.privacy = privacy;
      this.retried = false;
   }

   @Override
   protected final void execute()
   {
      this.moveAura();
   }

   final void moveAura()
   {
      ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/aura/move", this.dataManager.getObjectMapper(), AuraMoveResponse.class);
      request.addParam("id", this.auraId);
      request.addParam("rev", this.revision);
      if (this.channelId != null)
      {
         request.addParam("to", this.channelId);
      }
      else
      {
         // With neither a channel nor a privacy target, the action fails without sending a
         // request.
         if (this.privacy == null)
         {
            this.reportError(R.string.rentatix_actionError);
            return;
         }

         request.addParam("to", this.privacy.getValue());
      }

      request.setCallback(this.fetchCallback);
      request.setRetryCount(2);
      this.dataManager.getSessionManager().sendRequest(this.actionId, request);
   }
}
