/*
 * A result row that shows either an Aura or a Channel: its name, icon, creator, like count and,
 * for channels, its aura count. setAura and setChannel set the name and click listener on every
 * call. They refresh the icon and the other texts only when the item's id differs from currentId
 * or no icon is showing. The icon is either the bitmap passed in or one loaded by a BitmapLoadTask
 * that is handed this view, and any earlier task is cancelled first. The view owns its icon
 * bitmap: replacing the icon recycles the old bitmap unless detachIconBitmap has handed it to the
 * caller first.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix2.loader.DisplayUtils;

public class FindResultView extends LinearLayout {

    private final Logger log = new Logger("FindResultView");

    /**
     * Icon edge length in pixels, 80 dip converted for the screen density; it is passed to
     * BitmapLoadTask.
     */
    private final int iconSize;

    /**
     * Id of the aura or channel whose details are shown; it is compared on rebinding to skip
     * redundant work.
     */
    private String currentId;

    private BitmapLoadTask iconTask;

    private ImageView iconView;

    private TextView nameView;

    private TextView creatorView;

    private TextView auraCountView;

    private TextView noLikesView;
    
    private TextView byView;

    private Aura aura;
    
    private Channel channel;

    public FindResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        iconSize = computeIconSize();
        // Children inflated from XML are not attached yet during construction, so these lookups
        // can come back null; onFinishInflate repeats them once the children exist.
        findViews();
    }

    public FindResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconSize = computeIconSize();
        findViews();
    }

    private void findViews() {
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        iconView = (ImageView) findViewById(R.id.rentatix_iconImageView);
        nameView = (TextView) findViewById(R.id.rentatix_findResultName);
        creatorView = (TextView) findViewById(R.id.rentatix_creatorName);
        auraCountView = (TextView) findViewById(R.id.rentatix_find_aura_count);
        noLikesView = (TextView) findViewById(R.id.rentatix_find_no_likes);
        byView = (TextView) findViewById(R.id.rentatix_by);

    }

    @Override
    protected void onFinishInflate() {
        findViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public final void setIcon(final Bitmap icon) {
        // A null iconView, where the children have not been found yet, makes this a no-op.
        if (iconView != null) {
            iconView.setImageBitmap(icon);
        }
    }

    /**
     * A null aura is stored, but the method returns at once, leaving the previous item's text,
     * listener and icon on screen.
     */
    public final void setAura(Aura aura, final Bitmap icon) {
        this.aura = aura;
        if (aura == null) {
            return;
        }
        nameView.setText(aura.getName()); // show the name, also when the block below is skipped
        setOnClickListener(new AuraChannelClickListener(this, aura));
        // If the id is the same and an icon is already showing, nothing below needs to change.
        if (aura != null && (aura.getUuid().equals(currentId) == false || isIconEmpty() == true)) {
            // The previous icon's bitmap is recycled here, so a caller who wants to keep it must
            // take it out with detachIconBitmap beforehand.
            if (iconView.getDrawable() instanceof BitmapDrawable) { // free the previous icon's bitmap
                Bitmap b = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
                if (b != null) {
                    b.recycle();
                }
            }
            iconView.setImageDrawable(null);
            // Cancels the load started for the previous item before a new load may begin.
            if (iconTask != null) {
                // Cancel any pending icon load
                iconTask.cancel(true);
            }
            if (icon == null) {
                iconTask = new BitmapLoadTask(this.aura, iconSize, this.getContext(), this);
                iconTask.execute();
            } else {
                this.setIcon(icon);
            }
            currentId = aura.getUuid();
            if (aura.getLikes() > 0) {
                // Picks the singular or plural string by the count and formats the count into it:
                // a count of 1 uses rentatix_single_like, and a count of 7 uses rentatix_likes
                // with 7.
                noLikesView.setText(this.getResources().getString(aura.getLikes() == 1 ? R.string.rentatix_single_like : R.string.rentatix_likes,
                        aura.getLikes()));
            } else {
                noLikesView.setText("");
            }

            byView.setText(R.string.rentatix_in_text);
            creatorView.setText(aura.getChannelName());
            // Aura rows never show an aura count; hiding it clears anything a channel bound to
            // this view earlier may have shown.
            auraCountView.setVisibility(View.GONE);
            this.requestLayout();
        }
    }

    public final void setChannel(Channel channel, final Bitmap icon) {
    	
    	this.channel = channel;
    	if(channel == null) {
    		return;
    	}

        nameView.setText(channel.getName()); // show the name, also when the block below is skipped
        setOnClickListener(new ChannelClickListener(this, channel));
        if (channel != null && (channel.getChannelId().equals(currentId) == false || isIconEmpty() == true)) {
            if (iconView.getDrawable() instanceof BitmapDrawable) { // free the previous icon's bitmap
                Bitmap b = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
                if (b != null) {
                    b.recycle();
                }
            }
            iconView.setImageDrawable(null);
            if (iconTask != null) {
                // Cancel any pending icon load
                iconTask.cancel(true);
            }
            if (icon == null) {
                iconTask = new BitmapLoadTask(this.channel, iconSize, this.getContext(), this);
                iconTask.execute();
            } else {
                this.setIcon(icon);
            }
            currentId = channel.getChannelId();
            byView.setText(R.string.rentatix_by);
            creatorView.setText(channel.getOwnerUsername());
            // A negative count leaves the aura count view's text and visibility as they were.
            if(channel.getAuraCount() >=0){
            	int auras =  channel.getAuraCount();
            	final String s = getContext().getString(auras == 1 ? R.string.rentatix_aura_text : R.string.rentatix_auras_text);
            	// The minimum widths of 1 and 2 pad only very short values, so a count of 12 comes
            	// out as the number, one space, then the word.
            	final String auraCount = String.format("%1d %2s", auras , s);
            	auraCountView.setText(auraCount);
            	auraCountView.setVisibility(View.VISIBLE);
            }

            if (channel.getLikes() > 0) {
                noLikesView.setText(this.getResources().getString(channel.getLikes() == 1 ? R.string.rentatix_single_like : R.string.rentatix_likes,
                        channel.getLikes()));
            } else {
                noLikesView.setText("");
            }
            this.requestLayout();
        }
    }

    private int computeIconSize() {
        return (int) (DisplayUtils.dipToPixels(getResources(), 80));
    }

    /**
     * Recycles and clears the icon only if its bitmap is not already recycled; an already recycled
     * bitmap stays set on the view.
     */
    public final void recycleIcon() {
        if (iconView != null) {
            if (iconView.getDrawable() instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
                if (b != null && b.isRecycled() == false) {
                    b.recycle();
                    iconView.setImageDrawable(null);
                }
            }
        }
    }

    private boolean isIconEmpty() {
        // Reports false, not true, when iconView is null.
        return iconView != null && iconView.getDrawable() == null;
    }

    public final String getCurrentId() {
        return currentId;
    }

    /**
     * Removes the icon from the view without recycling it and returns its bitmap, or returns null
     * if the icon is not a BitmapDrawable; the caller then owns the bitmap.
     */
    public final Bitmap detachIconBitmap() {
        Bitmap b = null;
        if (iconView != null) {

            // Get the existing Bitmap if there is one
            if (iconView.getDrawable() instanceof BitmapDrawable) {
                b = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
                // Remove the reference
                iconView.setImageDrawable(null);
            }

        }
        return b;
    }

}
