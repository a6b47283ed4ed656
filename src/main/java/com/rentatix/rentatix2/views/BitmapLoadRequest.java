/*
 * One image-load job for an AuraCellView, acting both as the GridLoader request that produces the
 * bitmap and as the slot that receives it. Each public constructor sets exactly one of aura,
 * channel or overlay, and loadBitmap checks them in that order. onBitmapLoaded hands the bitmap to
 * the cell on the UI thread only if the cell still holds the same position; otherwise it frees the
 * bitmap.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.Upload;
import com.rentatix.rentatix2.loader.RequestSlot;
import com.rentatix.rentatix2.loader.ResultSlot;

final class BitmapLoadRequest implements RequestSlot, ResultSlot
{
    /**
     * Cell position when the request was made, compared with the cell's current position once the
     * result arrives.
     */
    private final int position;
    private Pair<Integer, Integer> size;
    private Aura aura;
    private Channel channel;
    private Overlay overlay;
    private Upload upload;
    private Context context;
    /**
     * Package-visible so that BitmapApplier can reach the cell.
     */
    AuraCellView view;
    
    private BitmapLoadRequest(Pair<Integer, Integer> size, Context context, AuraCellView view, int position, Aura aura, Channel channel, Overlay overlay, Upload upload) {
        this.size = size;
        this.context = context;
        this.view = view;
        this.position = position;
        this.aura = aura;
        this.channel = channel;
        this.overlay = overlay;
        this.upload = upload;
    }
    
    public BitmapLoadRequest(Channel channel, Pair<Integer, Integer> size, Context context, AuraCellView auraCellView, int position) {
        this(size, context, auraCellView, position, null, channel, null, null);
    }
    
    public BitmapLoadRequest(Aura aura, Pair<Integer, Integer> size, Context context, AuraCellView auraCellView, int position) {
        this(size, context, auraCellView, position, aura, null, null, null);
    }
    
    public BitmapLoadRequest(Overlay overlay, Context context, AuraCellView auraCellView, int position, Upload upload) {
        // Overlay requests carry no size, so loadBitmap passes null to getThumbnail.
        this(null, context, auraCellView, position, null, null, overlay, upload);
    }
    
    @Override
    public final Bitmap loadBitmap() {
        Bitmap bitmap = null;
        if (this.aura != null) {
            bitmap = this.aura.getScaledIcon(this.size.first, this.size.second);
        }
        else if (this.channel != null) {
            bitmap = this.channel.getIconBitmap(this.size.first, this.size.second);
        }
        else if (this.overlay != null) {
            // The upload's bitmap is copied, so the cell owns a separate immutable bitmap that it
            // may recycle without touching the upload's own.
            if (this.overlay.isFromUpload() && this.upload != null && this.upload.getBitmap() != null) {
                this.view.setRecycleBitmaps(true);
                bitmap = this.upload.getBitmap().copy(this.upload.getBitmap().getConfig(), false);
            }
            else {
                bitmap = this.overlay.getThumbnail(this.size);
                if (bitmap == null) {
                    // The default thumbnail is shared, so recycling is switched off for the cell
                    // that shows it.
                    this.view.setRecycleBitmaps(false);
                    bitmap = this.overlay.getDefaultThumbnail();
                }
                else {
                    this.view.setRecycleBitmaps(true);
                }
            }
        }
        // Null when no source is set or the chosen source yields nothing.
        return bitmap;
    }
    
    /**
     * The cell must have been created with an Activity context, or the cast below fails.
     */
    @Override
    public final void onBitmapLoaded(final Bitmap bitmap) {
        // Drop the result if the cell has been rebound to another position meanwhile
        if (this.position == this.view.getPosition()) {
            ((Activity)this.view.getContext()).runOnUiThread(new BitmapApplier(this, bitmap));
        }
        else if (bitmap != null && (this.overlay == null || bitmap != this.overlay.getDefaultThumbnail())) {
            // A stale result is freed instead of being shown, unless it is the shared default thumbnail.
            bitmap.recycle();
        }
    }
}
