/*
 * A panel shown inside an expanded grid row for either one aura or one channel. It is drawn as a
 * gradient-filled box with a triangular tab pointing up at the selected column. bindAura and
 * bindChannel fill their text views from the model and from resources, and fetch like counts
 * through DataManager when the model reports a negative count. bindAura also starts a channel
 * fetch and posts DeferredRefreshRunnable to run 500 ms later. onDraw rebuilds the outline path,
 * and the software branch of dispatchDraw fills, clips and strokes it under the children before
 * resetting it. animateTo moves the tab between column centres.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.FetchChannelAction;
import com.rentatix.rentatix.actions.FetchChannelCountAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix2.loader.DisplayUtils;

public class AuraDetailsView extends RelativeLayout
{
    private final Logger logger = new Logger("AuraDetailsView");
    /**
     * These fields are initialised after the super constructor has run, so getResources() already
     * works. cornerInset is the strip above the box that the tab rises into.
     */
    protected final float cornerInset = dpToPx(20), tabWidth = dpToPx(23);
    /**
     * Zero, so the cubic at each corner collapses to a square corner.
     */
    private final float cornerRadius = dpToPx(0);
    private int columnCount;
    protected Paint fillPaint;
    private Paint strokePaint;
    private Path outlinePath;
    /**
     * X position of the tab's apex. A value of 0 means not yet placed, and onDraw then derives it
     * from position.
     */
    float indicatorX;
    private LinearGradient gradient = null;
    private boolean gradientReady = false;
    private int position;
    String currentKey;
    /**
     * Set true when a channel fetch starts, at the same moment loadingDone is cleared.
     */
    boolean loadPending;
    private Handler handler;
    private Aura aura;
    private Channel channel;
    boolean hasAuthor;
    private boolean showChannelIcon;
    boolean loadingDone = false;;

    public AuraDetailsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // From API 11 on the view renders through a software layer, which keeps the path clipping
        // in dispatchDraw on a software canvas.
        if (Build.VERSION.SDK_INT >= 11)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // ViewGroups skip onDraw by default. Turning that back on is what lets the outline path
        // get built.
        setWillNotDraw(false);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(getResources().getColor(R.color.rentatix_slanty_off_major_bar_end_color));
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(DisplayUtils.dpToPx(getResources(), 5));
        strokePaint.setStyle(Paint.Style.STROKE);

        outlinePath = new Path();
        // The handler is bound to the Looper of the constructing thread and carries the 500 ms
        // timer.
        handler = new Handler();
    }

    private final ActionCallback<Integer> likesCallback = new AuraLikesListener(this);

    private final ActionCallback<Integer> channelLikesCallback = new ChannelLikesListener(this);
    private final Runnable hideRunnable = new DeferredRefreshRunnable(this);

    public final void setPosition(int position)
    {
        this.position = position;
    }

    public final int getPosition()
    {
        return position;
    }

    public final void setColumnCount(int count)
    {
        this.columnCount = count;
    }

    public final void bindAura(Aura aura, final String channelId, int iconSize)
    {
        this.aura = aura;
        // Reset on each bind and set only when an author line is shown. refresh reads it to decide
        // whether to clear the author text.
        hasAuthor = false;
        TextView title = ((TextView) findViewById(R.id.rentatix_aura_heading_name));
        title.setText(this.aura.getName());
        title.setTextColor(getResources().getColor(R.color.rentatix_dark_gray));
        title.setSelected(true);
        String creator = this.aura.getCreatorUsername();
        
        // Owned auras show the "me" string and other auras show their creator name. With neither,
        // both author views are hidden.
        if (this.aura.isOwned())
        {
            hasAuthor = true;
            findViewById(R.id.rentatix_aura_details_by).setVisibility(View.VISIBLE);
            findViewById(R.id.rentatix_author_name).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.rentatix_author_name)).setText(R.string.rentatix_me);
        }
        else if (creator != null)
        {
            hasAuthor = true;
            findViewById(R.id.rentatix_aura_details_by).setVisibility(View.VISIBLE);
            findViewById(R.id.rentatix_author_name).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.rentatix_author_name)).setText(creator);
        }
        else
        {
            findViewById(R.id.rentatix_aura_details_by).setVisibility(View.INVISIBLE);
            findViewById(R.id.rentatix_author_name).setVisibility(View.INVISIBLE);
        }

        // Positive counts are shown with singular or plural text, and zero hides the view. A
        // negative count starts a fetch of the count for the aura's channel, with the result going
        // to likesCallback.
        if (aura.getLikes() > 0)
        {
            ((TextView) findViewById(R.id.rentatix_aura_likes)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.rentatix_aura_likes)).setText(getResources()
                    .getString(aura.getLikes() == 1 ? R.string.rentatix_single_like : R.string.rentatix_likes,
                            aura.getLikes()));
        }
        else if(aura.getLikes() == 0)
        {
            ((TextView) findViewById(R.id.rentatix_aura_likes)).setVisibility(INVISIBLE);
        }
        else
        {
            FetchChannelCountAction act = new FetchChannelCountAction(this.aura.getChannelId(), likesCallback, (byte) 0);
            DataManager.getInstance().execute(act);
        }

        GothamButton bInfo = (GothamButton) findViewById(R.id.rentatix_auradetails_cinfo_button);
        bInfo.setOnClickListener(new AuraClickListener(this, aura));
        
        if (!hasAuthor)
        {
            findViewById(R.id.rentatix_author_name).setVisibility(View.INVISIBLE);
            findViewById(R.id.rentatix_aura_details_by).setVisibility(View.INVISIBLE);
        }

        // Loading starts only when channelId differs from currentKey, so channelId must be non-null.
        // Any earlier 500 ms timeout is removed first, so only one is pending.
        if (!channelId.equals(currentKey))
        {
            ChannelLoadListener callback = new ChannelLoadListener(this, iconSize, channelId);
            FetchChannelAction loadAct = new FetchChannelAction(channelId, callback);
            // Together these two flags mark the fetch as started and not yet finished.
            loadingDone = false;
            loadPending = true;
            DataManager.getInstance().execute(loadAct);
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 500L);
        }
    }

    public final void bindChannel(Channel channel, Bitmap icon)
    {
        // The icon goes to the channel icon view. The aura layout is hidden and the channel layout
        // shown, with the aura count hidden until showAuraCount supplies it.
        setIcon(icon, false);
        this.channel = channel;
        findViewById(R.id.rentatix_auraDetailsLayout).setVisibility(View.GONE);
        findViewById(R.id.rentatix_channelDetailsLayout).setVisibility(View.VISIBLE);
        TextView title = ((TextView) findViewById(R.id.rentatix_channel_heading_name));
        title.setText(channel.getName());
        title.setSelected(true);
        ((TextView) findViewById(R.id.rentatix_channel_num_auras)).setVisibility(View.INVISIBLE);
        TextView likes = ((TextView) findViewById(R.id.rentatix_channel_likes));

        if (channel.getLikes() > 0)
        {
            likes.setVisibility(View.VISIBLE);
            likes.setText(getResources()
                    .getString(channel.getLikes() == 1 ? R.string.rentatix_single_like : R.string.rentatix_likes,
                            channel.getLikes()));
        }
        else if (channel.getLikes() == 0)
            likes.setVisibility(View.INVISIBLE);
        else
        {
            // As with auras, only a negative count triggers a fetch, here with the result going to
            // channelLikesCallback.
            FetchChannelCountAction act = new FetchChannelCountAction(this.channel, channelLikesCallback, (byte) 0);
            DataManager.getInstance().execute(act);
        }

        GothamButton bInfo = (GothamButton) findViewById(R.id.rentatix_channeldetails_cinfo_button);
        bInfo.setOnClickListener(new ChannelClickListener2(this, channel));
    }

    final void setIcon(Bitmap icon, boolean auraIcon)
    {
        if (auraIcon)
        {
            FadingCenterCroppedImageView iconView = (FadingCenterCroppedImageView)findViewById(R.id.rentatix_icon);
            iconView.setImage(icon);
        }
        else
        {
            FadingCenterCroppedImageView iconView = (FadingCenterCroppedImageView)findViewById(R.id.rentatix_channel_icon);
            iconView.setImage(icon);
        }
    }

    /**
     * Clears the author line of the previous aura before a new name is shown.
     */
    final void removeAuthorViews()
    {
        ((TextView) findViewById(R.id.rentatix_author_name)).setText(null);
    }

    /**
     * Called when the channel of a newly bound aura is still loading after 500 ms: while pending,
     * the previous aura's icon and author are hidden.
     */
    final void refresh(boolean pending)
    {
        // The author text is cleared only when the new aura has no author, because otherwise
        // bindAura has already written the new one.
        if (pending)
        {
            ((FadingCenterCroppedImageView) findViewById(R.id.rentatix_icon)).reset();
            if (!hasAuthor)
            {
                removeAuthorViews();
                findViewById(R.id.rentatix_aura_details_by).setVisibility(View.INVISIBLE);
                findViewById(R.id.rentatix_author_name).setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void showAuraCount(int count)
    {
        // %1d and %2s only set minimum widths of 1 and 2, so normal values get no padding. Count 3
        // gives "3", a space and the plural string; count 1 uses the singular string.
        String number = String.format("%1d %2s", count, getContext().getString(count == 1 ? R.string.rentatix_aura_text : R.string.rentatix_auras_text));
        TextView text = ((TextView) findViewById(R.id.rentatix_channel_num_auras));
        text.setText(number);
        text.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFinishInflate()
    {
        // Both detail layouts get a top margin of cornerInset, which keeps their content below the
        // tab strip. They also get a bottom margin of 5 dp and side margins equal to fillPaint's
        // stroke width.
        RelativeLayout details = (RelativeLayout) findViewById(R.id.rentatix_auraDetailsLayout);
        ((RelativeLayout.LayoutParams) details.getLayoutParams())
                .setMargins((int) fillPaint.getStrokeWidth(), (int) cornerInset,(int) fillPaint.getStrokeWidth(), (int) dpToPx(5));
        details = (RelativeLayout) findViewById(R.id.rentatix_channelDetailsLayout);
        ((RelativeLayout.LayoutParams) details.getLayoutParams())
                .setMargins((int) fillPaint.getStrokeWidth(), (int) cornerInset,(int) fillPaint.getStrokeWidth(), (int) dpToPx(5));
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // height is the bottom edge of the box, which is the view height minus cornerInset.
        float height = getHeight() - cornerInset;
        float width = getWidth();

        // Computed only while 0: the centre of slot `position` among columnCount equal slots. For
        // example, width 900, 3 columns, position 1 gives 450.
        if (indicatorX == 0)
            indicatorX = (float) (width / (columnCount * 2.0)) * (position * 2 + 1);

        // Built once, running vertically from cornerInset/2 down to cornerInset/2 above the bottom
        // and clamped beyond that range. The view's height at the first draw therefore fixes the
        // gradient.
        if (gradient == null)
        {
            gradient = new LinearGradient(0, cornerInset / 2, 0, getHeight() - cornerInset / 2, getResources()
                    .getColor(R.color.rentatix_slanty_off_major_bar_start_color), getResources().getColor(
                    R.color.rentatix_slanty_off_major_bar_end_color), Shader.TileMode.CLAMP);

            fillPaint.setShader(gradient);
        }

        // outline with a pointer tab above the selected cell
        outlinePath.moveTo(2.0F, height / 2);
        // The path runs clockwise from the middle of the left edge, 2 px in from each side. It
        // goes up to the top of the box, across to the tab, up to the apex at y = 7, and round the
        // box back to its start.
        outlinePath.lineTo(2.0F, cornerRadius + cornerInset);
        outlinePath.cubicTo(2.0F, cornerRadius + cornerInset,
                2.0F, cornerInset, cornerRadius, cornerInset);
        // The tab's base is tabWidth wide and centred on indicatorX.
        outlinePath.lineTo(indicatorX - tabWidth / 2, cornerInset);
        outlinePath.lineTo(indicatorX, 7.0F);
        outlinePath.lineTo(indicatorX + tabWidth / 2, cornerInset);
        outlinePath.lineTo(width - cornerRadius, cornerInset);
        outlinePath.cubicTo(width - cornerRadius, cornerInset, width - 2.0F, cornerInset,
                width - 2.0F, cornerInset + cornerRadius);
        outlinePath.lineTo(width - 2.0F, height - cornerRadius);
        outlinePath.cubicTo(width - 2.0F, height - cornerRadius, width
                - 2.0F, height, width - cornerRadius, height);
        outlinePath.lineTo(cornerRadius, height);
        outlinePath.cubicTo(cornerRadius, height, 2.0F, height,
                2.0F, height - cornerRadius);
        outlinePath.lineTo(2.0F, height / 2);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // On a hardware-accelerated canvas only the children are drawn, with no outline.
        if (Build.VERSION.SDK_INT >= 11 && canvas.isHardwareAccelerated())
        {
            super.dispatchDraw(canvas);
        }
        else
        {
            // The steps are fill, clip to the outline, stroke, then draw the children inside the
            // clip. Because the stroke is drawn after clipping, only its inner half shows.
            // Resetting the path afterwards lets the next onDraw build it from empty.
            canvas.save();
            canvas.drawPath(outlinePath, fillPaint);
            canvas.clipPath(outlinePath);
            canvas.drawPath(outlinePath, strokePaint);
            super.dispatchDraw(canvas);
            canvas.restore();
            outlinePath.reset();
        }
    }

    // Converts a dp value to pixels
    private float dpToPx(int dpVal)
    {
        return DisplayUtils.dpToPx(getResources(), dpVal);
    }

    public final void animateTo(int newPos, boolean animate, Runnable callback)
    {
        // Centre of column newPos: width 900, 3 columns and newPos 2 give 150 * 5 = 750. Before
        // layout the width is 0, so moveX is 0 and onDraw later falls back to deriving the apex
        // from position.
        float moveX = (float) (getWidth() / (columnCount * 2.0)) * (newPos * 2 + 1);

        if (animate)
        {
            // The animation runs from the current apex to moveX, and callback is handed to
            // AnimationEndListener.
            float oldPos = indicatorX;
            DetailsResizeAnimation anim = new DetailsResizeAnimation(this, this, oldPos, moveX);
            anim.setAnimationListener(new AnimationEndListener(this, callback));
            startAnimation(anim);
        }
        else
        {
            indicatorX = moveX;
        }
    }

    public final void updateIcon()
    {
        
        if (showChannelIcon)
            ((FadingCenterCroppedImageView)findViewById(R.id.rentatix_icon)).reset();
        else
            ((FadingCenterCroppedImageView)findViewById(R.id.rentatix_channel_icon)).reset();
    }
}
