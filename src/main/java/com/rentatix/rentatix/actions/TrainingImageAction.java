/*
 * Downloads a bitmap from a URL given at construction and sends the request, with server type
 * NONE, through the session manager. The result goes to the listener supplied with the URL. The
 * static helper builds the phone-server training-image URL for one world.
 */
package com.rentatix.rentatix.actions;

import android.graphics.Bitmap;
import android.net.Uri;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.request.BitmapRequest;
import com.rentatix.rentatix.request.Callback;

public final class TrainingImageAction extends DataManagerAction<Bitmap> {
    private String imageUrl;
    private Callback listener;

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void execute() {
        BitmapRequest bitmapRequest = new BitmapRequest(ServerType.NONE, this.imageUrl);
        bitmapRequest.setCallback(this.listener);
        bitmapRequest.setRetryCount(2);
        dataManager.getSessionManager().sendRequest(this.actionId, bitmapRequest);
    }

    /**
     * Builds the image URL for one world.
     */
    public static String getTrainingImageUrl(String worldId) {
        // On the phone server (the one SessionManager re-authenticates for).
        Uri.Builder buildUpon = Uri.parse(SessionManager.phoneBaseUrl + "/world/getTrainingImage").buildUpon();
        // appendQueryParameter percent-encodes the world id, and the next line adds
        // watermark=false.
        buildUpon.appendQueryParameter("worldId", worldId);
        buildUpon.appendQueryParameter("watermark", Boolean.toString(false));
        return buildUpon.build().toString();
    }

    /**
     * Protected and built with no caller callback; the request's callback is the listener passed
     * here, not an ActionResultForwarder.
     */
    protected TrainingImageAction(String imageUrl, Callback listener) {
        super(null);
        this.imageUrl = imageUrl;
        this.listener = listener;
    }
}
