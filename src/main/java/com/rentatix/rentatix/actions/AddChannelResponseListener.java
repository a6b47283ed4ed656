/*
 * Finishes a channel add by building a local Channel from the server's id and rev plus the values
 * the action was created with. The image is the uploaded bitmap or, when none was given, the
 * default channel icon, PNG-encoded into bytes. Privacy falls back to PUBLIC and the owner is the
 * session's user ID. The channel is then saved through the repository, and the action's listener
 * receives the save result; server errors go straight to reportError.
 */
package com.rentatix.rentatix.actions;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.request.Callback;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** {@code Callback} to handle the response to the channel add. */
final class AddChannelResponseListener implements Callback {
    /** {@code AddChannelAction} that called this listener. */
    final AddChannelAction action;

    /**
     * Creates a new AddChannelResponseListener.
     * @param action {@code AddChannelAction} that called this listener
     */
    AddChannelResponseListener(AddChannelAction action) {
        this.action = action;
    }

    @Override
    public final void onError(int errorTextId) {
        this.action.reportError(errorTextId);
    }

    @Override
    public final void onSuccess(Object result) {
        AddChannelResponse response = (AddChannelResponse)result;
        Channel channel = new Channel(response.id, response.rev);
        byte[] bytes;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if(this.action.image != null) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                this.action.image.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
            } else {
                BitmapDrawable defaultIcon = (BitmapDrawable)DataManager.getInstance().getResources()
                        .getDrawable(R.drawable.rentatix_default_channel_icon);
                defaultIcon.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            bytes = stream.toByteArray();
        } catch (OutOfMemoryError error) {
            bytes = null;
        }
        // Seconds since the epoch cast to int, for example 1,700,000,123,456 ms becomes
        // 1,700,000,123, and the same value is passed for both timestamps.
        int timestamp = (int)(System.currentTimeMillis() / 1000);
        channel.update(null, this.action.caption, this.action.description, bytes, false,
                this.action.privacy != null ? this.action.privacy : ChannelPrivacy.PUBLIC, 0f, 0, this.action.dataManager.getSessionManager().getUserId(),
                timestamp, timestamp);
        this.action.dataManager.getRepository().saveChannels(Arrays.asList(channel), this.action.listener);
    }
}
