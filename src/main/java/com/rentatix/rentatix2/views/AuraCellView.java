/*
 * A grid or list cell that shows a thumbnail with a two-line title strip across its lower third,
 * plus hidden delete and move buttons and an optional dot in the top-right corner. Each bind
 * method clears the old image (recycling it when this cell owns it), cancels the GridLoader job
 * keyed by currentId, and enqueues a BitmapLoadRequest. That request later puts its bitmap back
 * through setImageBitmap on the UI thread, but only if this cell's position still matches. Callers
 * therefore keep setPosition current before binding, and use setCurrentId to record which item the
 * image belongs to.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.Upload;
import com.rentatix.rentatix2.loader.DisplayUtils;
import com.rentatix.rentatix2.loader.GridLoader;

public final class AuraCellView
    extends RelativeLayout
{
    /**
     * Title padding in dp, converted to pixels once in the constructor; the bottom padding reuses
     * the vertical value.
     */
    private static final int HORIZONTAL_PADDING = 5;
    private static final int VERTICAL_PADDING = 2;
    private final int BOTTOM_PADDING;
    private ImageView imageView;
    private Button deleteButton;
    private Button moveButton;
    private ImageView followingDot;
    private GothamTextView titleView;
    private final Context context;
    private RelativeLayout.LayoutParams titleParams;
    private RelativeLayout.LayoutParams deleteParams;
    private RelativeLayout.LayoutParams moveParams;
    private RelativeLayout.LayoutParams followingDotParams;
    /**
     * Adapter position of the bound item; BitmapLoadRequest compares it with its own position and
     * discards stale results.
     */
    private int position;
    private BitmapLoadRequest currentLoader;
    /**
     * Key of the item whose image is shown or loading. Bind methods compare it to skip reloads and
     * cancel the previous job by it, but only setCurrentId changes it.
     */
    private String currentId;
    /**
     * Cell width (first) and height (second) in pixels; the layout fractions and requested image
     * sizes below are all derived from it.
     */
    private Pair<Integer, Integer> size;
    private int imageMode;
    private final int PADDING_LEFT;
    private final int PADDING_TOP;
    /**
     * When true, the shown bitmap belongs to this cell and is recycled on rebind or recycle().
     * BitmapLoadRequest sets it false when it falls back to a shared default thumbnail.
     */
    private boolean recycleBitmaps;
    private boolean titleHidden;
    
    /**
     * size must be non-null, since its fields are read for the dot and title layouts before the
     * list branch checks it for null.
     */
    public AuraCellView(Context context, boolean isListView, Pair<Integer, Integer> size) {
        super(context);
        this.PADDING_LEFT = (int)this.dpToPx(HORIZONTAL_PADDING);
        this.PADDING_TOP = (int)this.dpToPx(VERTICAL_PADDING);
        this.BOTTOM_PADDING = this.PADDING_TOP;
        // Because imageMode is already 200, the setImageMode(200) call below changes nothing, and
        // the image view is added with the layout's default params.
        this.imageMode = 200;
        this.recycleBitmaps = true;
        this.context = context;
        this.size = size;
        this.imageView = new ImageView(this.context);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.setImageMode(200);
        this.addView(this.imageView);
        (this.deleteButton = new Button(this.context)).setVisibility(View.GONE);
        this.deleteButton.setText(R.string.rentatix_delete);
        // The params fields are null in a fresh instance, so in this constructor each of these
        // guards always builds new params.
        if (this.deleteParams == null) {
            // Full width and button height tall, pinned top-right, 5dp below the
            // top edge. It stays hidden until an action is set.
            RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)this.getResources().getDimension(R.dimen.rentatix_button_height));
            deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            deleteParams.setMargins(0, (int)DisplayUtils.dpToPx(this.getResources(), 5), 0, 0);
            deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.deleteParams = deleteParams;
        }
        // 15x15 dp dot pinned top-right, 4% of the cell height from the top and 16.5% of the width
        // from the right; a 300x300 cell puts it 12 px down and 49 px in.
        if (this.followingDotParams == null || this.followingDotParams.topMargin != (int)(this.size.second * 0.04)) {
            RelativeLayout.LayoutParams followingDotParams = new RelativeLayout.LayoutParams((int)DisplayUtils.dpToPx(this.getResources(), 15), (int)DisplayUtils.dpToPx(this.getResources(), 15));
            followingDotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            followingDotParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            followingDotParams.setMargins(0, (int)(this.size.second * 0.04), (int)(this.size.first * 0.165), 0);
            this.followingDotParams = followingDotParams;
        }
        this.addView(this.deleteButton, this.deleteParams);
        this.titleView = new GothamTextView(this.context);
        this.titleView.setGravity(Gravity.CENTER_VERTICAL);
        this.titleView.setPadding(this.PADDING_LEFT, this.PADDING_TOP, this.PADDING_LEFT, this.BOTTOM_PADDING);
        // The title strip is a third of the cell height and pinned to the bottom, e.g.
        // 100 px for a 300 px cell. It always shows two lines, ellipsized at the end.
        if (this.titleParams == null || this.titleParams.height != this.size.second / 3) {
            final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.size.second / 3);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.titleParams = titleParams;
        }
        this.titleView.setLayoutParams(this.titleParams);
        this.titleView.setTextColor(Color.WHITE);
        this.titleView.setBackgroundResource(R.color.rentatix_semi_transparent_dark_emphasis_colour);
        this.titleView.setMaxLines(2);
        this.titleView.setMinLines( 2);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setTextSize(12.0f);
        GothamFonts.applyFont(this.titleView, this.context);
        this.addView(this.titleView);
        // In a list the cell is as tall as size.second, falling back to wrap content when size is
        // null.
        if (isListView) {
            final AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (this.size != null) ? this.size.second : AbsListView.LayoutParams.WRAP_CONTENT);
            this.setLayoutParams(listParams);
        }
        else {
            final LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearParams.setMargins(1, 1, 1, 1);
        }
        this.setBackgroundColor(this.getResources().getColor(R.color.rentatix_backgroundColour));
        this.moveButton = new Button(this.context);
        this.moveButton.setVisibility(View.GONE);
        this.moveButton.setText(R.string.rentatix_move);
        // The move button sits just above the title strip: its bottom margin is a third of the
        // cell height plus 3 dp, e.g. 100 px + 3 dp for a 300 px cell.
        if (this.moveParams == null
                || this.moveParams.bottomMargin != this.size.second / 3 + (int)DisplayUtils.dpToPx(this.getResources(), 3)) {
            final RelativeLayout.LayoutParams moveParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)this.getResources().getDimension(R.dimen.rentatix_button_height));
            moveParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            moveParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            moveParams.setMargins(0, 0, 0, this.size.second / 3 + (int)DisplayUtils.dpToPx(this.getResources(), 3));
            this.moveParams = moveParams;
        }
        this.addView(this.moveButton, this.moveParams);
        this.invalidate();
        this.setWillNotDraw(false);
    }
    
    /**
     * Removes or re-adds the title view rather than changing its visibility; a re-added title goes
     * last and is drawn above the buttons. The flag guard avoids adding the same child twice,
     * which would throw.
     */
    public final void setTitleHidden(boolean titleHidden) {
        if (titleHidden != this.titleHidden) {
            if (titleHidden) {
                this.removeView(this.titleView);
            }
            else {
                this.addView(this.titleView);
            }
            this.titleHidden = titleHidden;
        }
    }
    
    public final void setPosition(int position) {
        this.position = position;
    }
    
    public final int getPosition() {
        return this.position;
    }
    
    /**
     * Only stores the new size. Params built in the constructor keep the old dimensions, while
     * later setImageMode and bind calls use the new one.
     */
    public final void setSize(Pair<Integer, Integer> size) {
        this.size = size;
    }
    
    private float dpToPx(int dp) {
        return DisplayUtils.dpToPx(this.getResources(), dp);
    }
    
    public final void setTitle(String text) {
        this.titleView.setText(text);
        this.invalidate();
    }
    
    public final void setImageBitmap(Bitmap imageBitmap) {
        this.imageView.setImageBitmap(imageBitmap);
    }
    
    public final void setImageDrawable(Drawable imageDrawable) {
        this.imageView.setImageDrawable(imageDrawable);
    }
    
    // 200: image fills the cell, 201: image inset on a folder background, 203: image fills the cell, centre-cropped
    public final void setImageMode(int imageMode) {
        // Only a change of mode has any effect; an unknown mode is stored without touching the
        // layout.
        if (imageMode != this.imageMode) {
            this.imageMode = imageMode;
            switch (imageMode) {
                case 200: {
                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    this.imageView.setLayoutParams(layoutParams);
                    break;
                }
                case 201: {
                    // Mode 201 replaces the cell background with the folder drawable, and
                    // switching back to 200 or 203 does not restore it.
                    this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.rentatix_folder_background));
                    // The inset image is 79% by 53% of the cell plus 1 px, offset 4.5% from the
                    // left and 4% from the top; a 300x300 cell gives a 238x160 image at (13, 12).
                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(0.79 * this.size.first) + 1, (int)(0.53 * this.size.second) + 1);
                    layoutParams.setMargins((int)(0.045 * this.size.first), (int)(0.04 * this.size.second), 0, 0);
                    this.imageView.setLayoutParams(layoutParams);
                    break;
                }
                case 203: {
                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    this.imageView.setLayoutParams(layoutParams);
                    this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    /**
     * Binding does not update this id; callers set it so that the next bind can tell whether the
     * item changed and which GridLoader job to cancel.
     */
    public final void setCurrentId(String currentId) {
        this.currentId = currentId;
    }
    
    public final void bindChannel(Channel channel, int position) {
        // Reloads only when the channel id differs from currentId or no image is shown; otherwise
        // the current image stays.
        if (!channel.getChannelId().equals(this.currentId) || this.isImageMissing()) {
            // The outgoing bitmap is recycled only while this cell owns it, and the drawable is
            // then cleared so a recycled bitmap is never drawn.
            if (this.recycleBitmaps && this.imageView.getDrawable() instanceof BitmapDrawable) {
                final Bitmap bitmap = ((BitmapDrawable)this.imageView.getDrawable()).getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            this.imageView.setImageDrawable(null);
            // Cancels whatever job GridLoader holds under the previous id before the new one is
            // queued.
            GridLoader.getInstance().cancel(this.currentId);
            // Mode 200 requests the full cell size, and other modes request the inset area without
            // the +1 used in the layout; e.g. 300x300 becomes 237x159.
            final int width = (this.imageMode == 200) ? this.size.first : ((int)(this.size.first * 0.79));
            final int height = (this.imageMode == 200) ? this.size.second : ((int)(0.53 * this.size.second));
            this.currentLoader = new BitmapLoadRequest(channel, new Pair<Integer, Integer>(width, height), this.context, this, position);
            // The request is passed twice, as the work that loads the bitmap and as the receiver
            // of the result.
            GridLoader.getInstance().enqueue(channel.getChannelId(), this.currentLoader, this.currentLoader);
        }
    }
    
    /**
     * Follows the same flow as bindChannel, keyed by the aura uuid, but always requests the full
     * cell size whatever the image mode.
     */
    public final void bindAura(Aura aura, int position) {
        if (!aura.getUuid().equals(this.currentId) || this.isImageMissing()) {
            if (this.recycleBitmaps && this.imageView.getDrawable() instanceof BitmapDrawable) {
                final Bitmap bitmap = ((BitmapDrawable)this.imageView.getDrawable()).getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            this.imageView.setImageDrawable(null);
            GridLoader.getInstance().cancel(this.currentId);
            this.currentLoader = new BitmapLoadRequest(aura, this.size, this.context, this, position);
            GridLoader.getInstance().enqueue(aura.getUuid(), this.currentLoader, this.currentLoader);
        }
    }
    
    /**
     * Unlike the other binds, this one always reloads, with no currentId or missing-image check,
     * and builds the request without a size.
     */
    public final void bindOverlay(Overlay overlay, int position, Upload upload) {
        if (this.recycleBitmaps && this.imageView.getDrawable() instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable)this.imageView.getDrawable()).getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        this.imageView.setImageDrawable(null);
        GridLoader.getInstance().cancel(this.currentId);
        this.currentLoader = new BitmapLoadRequest(overlay, this.context, this, position, upload);
        GridLoader.getInstance().enqueue(overlay.getId(), this.currentLoader, this.currentLoader);
    }
    
    /**
     * Before the children are drawn, drops a bitmap that was recycled elsewhere, because Canvas
     * throws when asked to draw a recycled bitmap.
     */
    @Override
    protected final void dispatchDraw(Canvas canvas) {
        if (this.imageView != null && this.imageView.getDrawable() != null) {
            if (this.imageView.getDrawable() instanceof BitmapDrawable) {
                final BitmapDrawable bitmapDrawable = (BitmapDrawable)this.imageView.getDrawable();
                if (bitmapDrawable.getBitmap() != null && bitmapDrawable.getBitmap().isRecycled()) {
                    this.imageView.setImageDrawable(null);
                }
            }
        }
        super.dispatchDraw(canvas);
    }
    
    /**
     * Creates the dot on the first visible call and reuses it afterwards; hiding only sets it
     * GONE. Each show resets the unselected icon.
     */
    public final void setFollowingVisible(boolean visible) {
        if (visible && this.followingDot == null) {
            this.followingDot = new ImageView(this.context);
            this.followingDot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            this.followingDot.setLayoutParams(this.followingDotParams);
            this.addView(this.followingDot);
        }
        if (visible) {
            this.followingDot.setImageDrawable(this.getResources().getDrawable(R.drawable.rentatix_icon_following_dot));
            this.followingDot.setVisibility(View.VISIBLE);
        }
        else if (this.followingDot != null) {
            this.followingDot.setVisibility(View.GONE);
        }
    }
    
    /**
     * setFollowingVisible(true) must have run at least once first, since followingDot is null
     * until then.
     */
    public final void setFollowingSelected(boolean followingSelected) {
        if (followingSelected) {
            this.followingDot.setImageDrawable(this.getResources().getDrawable(R.drawable.rentatix_icon_following_dot_selected));
        }
        else {
            this.followingDot.setImageDrawable(this.getResources().getDrawable(R.drawable.rentatix_icon_following_dot));
        }
    }
    
    public final void recycle() {
        // When recycleBitmaps is false nothing is released, so a cell showing a shared default
        // thumbnail also keeps its listeners.
        if (this.recycleBitmaps) {
            if (this.imageView != null && this.imageView.getDrawable() instanceof BitmapDrawable) {
                final Bitmap bitmap = ((BitmapDrawable)this.imageView.getDrawable()).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    this.imageView.setImageDrawable(null);
                }
            }
            DisplayUtils.releaseView(this.followingDot);
            // Checking only the delete button is enough, because both action setters hide the move
            // button whenever delete is hidden.
            if (this.deleteButton.getVisibility() == View.VISIBLE) {
                DisplayUtils.releaseView(this.deleteButton);
                DisplayUtils.releaseView(this.moveButton);
            }
            if (this.getBackground() != null) {
                this.getBackground().setCallback(null);
            }
            this.setOnTouchListener(null);
            this.setOnClickListener(null);
        }
    }
    
    /**
     * BitmapLoadRequest also sets this while loading overlays, depending on whether the bitmap is
     * a private copy or the shared default.
     */
    public final void setRecycleBitmaps(boolean recycleBitmaps) {
        this.recycleBitmaps = recycleBitmaps;
    }
    
    /**
     * True when nothing is shown, including after dispatchDraw dropped a recycled bitmap, which
     * forces the next bind to reload even for the same id.
     */
    private boolean isImageMissing() {
        return this.imageView != null && this.imageView.getDrawable() == null;
    }
    
    /**
     * visible shows or hides both buttons. Listeners are attached only when showing, so hiding
     * leaves the previous listeners on the hidden buttons. Padding is 10dp left and 40dp right.
     */
    public final void setMenuActions(final boolean visible, final Runnable deleteAction, final Runnable moveAction) {
        if (visible) {
            this.deleteButton.setBackgroundResource(R.drawable.rentatix_more_button_state_background);
            this.deleteButton.setPadding((int)DisplayUtils.dpToPx(this.getResources(), 10), 0, (int)DisplayUtils.dpToPx(this.getResources(), 40), 0);
            this.moveButton.setBackgroundResource(R.drawable.rentatix_more_button_state_background);
            this.moveButton.setPadding((int)DisplayUtils.dpToPx(this.getResources(), 10), 0, (int)DisplayUtils.dpToPx(this.getResources(), 40), 0);
        }
        this.deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.moveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            this.deleteButton.setOnClickListener(new DeleteClickListener(this, deleteAction));
            this.moveButton.setOnClickListener(new MoveClickListener(this, moveAction));
        }
    }
    
    /**
     * Delete-only variant: the move button is hidden whatever visible is, and as in
     * setMenuActions, hiding keeps the old listener.
     */
    public final void setDeleteAction(final boolean visible, final Runnable deleteAction) {
        if (visible) {
            this.deleteButton.setBackgroundResource(R.drawable.rentatix_more_button_state_background);
            this.deleteButton.setPadding((int)DisplayUtils.dpToPx(this.getResources(), 10), 0, (int)DisplayUtils.dpToPx(this.getResources(), 40), 0);
        }
        this.deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.moveButton.setVisibility(View.GONE);
        if (visible) {
            this.deleteButton.setOnClickListener(new MenuClickListener(this, deleteAction));
        }
    }
    
    public final void setDimmedBackground() {
        this.setBackgroundColor(this.getResources().getColor(R.color.rentatix_mid_dark_gray));
    }
    
    public final void setThumbnail(Bitmap imageBitmap) {
        this.setImageBitmap(imageBitmap);
    }
    
    public final String getCurrentId() {
        return this.currentId;
    }
    
    /**
     * Returns the shown bitmap, which may already be recycled, or null when no bitmap drawable is
     * set.
     */
    public final Bitmap getBitmap2() {
        if (this.imageView != null && this.imageView.getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable)this.imageView.getDrawable()).getBitmap();
        }
        return null;
    }
    
    /**
     * Does not check isRecycled, so a recycled bitmap still counts as present.
     */
    public final boolean hasBitmap() {
        if (this.imageView != null && this.imageView.getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable)this.imageView.getDrawable()).getBitmap() != null;
        }
        return false;
    }
}
