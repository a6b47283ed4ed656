package com.rentatix.rentatix.actions;

import android.graphics.Bitmap;
import android.net.Uri;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.network.BitmapRequest;
import com.rentatix.rentatix.network.Callback;

/**
 * Downloads a training image as a bitmap from the URL held in imageUrl.
 */
public final class TrainingImageAction extends ActionBase<Bitmap> {
    private String imageUrl;
    private Callback listener;

    @Override // com.rentatix.rentatix.actions.ActionBase
    protected final void execute() {
        BitmapRequest bitmapRequest = new BitmapRequest(ServerType.NONE, this.imageUrl);
        bitmapRequest.setCallback(this.listener);
        bitmapRequest.setRetries(2);
        dataManager.getSessionManager().sendRequest(this.actionId, bitmapRequest);
    }

    /**
     * Builds the image URL for one world; the path replaces any path of the base URI.
     */
    public static String getTrainingImageUrl(String worldId) {
        Uri.Builder buildUpon = Uri.parse("https://phone.arservice.example").buildUpon();
        buildUpon.path("/world/getTrainingImage");
        // Uri.Builder percent-encodes the value, so ids with spaces or ampersands still produce a
        // valid query.
        buildUpon.appendQueryParameter("worldId", worldId);
        // Always "false", so the image is requested without a watermark.
        buildUpon.appendQueryParameter("watermark", Boolean.toString(false));
        return buildUpon.build().toString();
    }

    protected TrainingImageAction() {
        super(null);
    }
}
