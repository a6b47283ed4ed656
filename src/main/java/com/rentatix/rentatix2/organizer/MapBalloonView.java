/*
 * A balloon popup for map markers. It inflates a layout with a title and a subtitle and, on
 * canvases that are not hardware accelerated, draws its children clipped to a rounded outline with
 * a pointer at the bottom. The first constructor builds a plain balloon. The second also reveals a
 * channel link wired to BalloonClickListener. bindItem fills in the texts and animateIn shows the
 * balloon with a grow-and-bounce effect. The outline is built in onDraw, used and then reset in
 * dispatchDraw.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.loader.DisplayUtils;

public final class MapBalloonView extends FrameLayout {
    private final float arrowHeight;
    private final TextView titleView;
    private final TextView subtitleView;
    private final boolean centered;
    private final View content;
    private Paint paint;
    private Path path;
    private float arrowX;
    String channelId;

    public MapBalloonView(Context context) {
        super(context);

        if (Build.VERSION.SDK_INT >= 11) {
            // A software layer makes canvases report no hardware acceleration, so dispatchDraw
            // takes the clipping branch.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // A FrameLayout skips onDraw by default, and onDraw is where the clip outline is built.
        setWillNotDraw(false);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        this.path = new Path();
        // The pointer height, 20 dp, is reserved at the bottom of the view.
        this.arrowHeight = DisplayUtils.dipToPixels(getResources(), 20);
        this.centered = true;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.content = inflater.inflate(R.layout.rentatix_balloon_layout, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        this.titleView = ((TextView) this.content.findViewById(R.id.rentatix_map_balloon_heading));

        this.subtitleView = ((TextView) this.content.findViewById(R.id.rentatix_map_balloon_subtitle));

        addView(this.content, layoutParams);
    }

    public MapBalloonView(Context context, String channelId, int currentTabId) {
        this(context);

        this.channelId = channelId;

        // The link lives inside content, which is already a child of this view, so this lookup
        // finds it.
        LinearLayout channelLink = (LinearLayout) findViewById(R.id.rentatix_map_balloon_channel_link);
        this.content.findViewById(R.id.rentatix_map_balloon_channel_link).setVisibility(View.VISIBLE);
        channelLink.setOnClickListener(new BalloonClickListener(this, currentTabId));
    }

    public final void bindItem(AuraOverlayItem item) {
        // The channel id is overwritten for each tapped item, so the link opens the current item's
        // channel.
        this.channelId = item.getAura().getChannelId();

        // Both texts are hidden first, so a null title or snippet does not leave the previous
        // item's text showing.
        this.titleView.setVisibility(View.GONE);
        this.subtitleView.setVisibility(View.GONE);
        if (item.getTitle() != null) {
            this.titleView.setText(item.getTitle());
            this.titleView.setVisibility(View.VISIBLE);
        }
        if (item.getSnippet() != null) {
            this.subtitleView.setText(item.getSnippet());
            this.subtitleView.setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    // Builds the balloon outline (rounded body with a pointer at the bottom) used to clip the children.
    public final void onDraw(Canvas canvas) {
        // bottom is the height minus arrowHeight, the body's lower edge sits a further arrowHeight
        // above that, and the pointer tip sits at bottom - inset. Example: a height of 200 px and
        // arrowHeight of 40 px give bottom 160, a body edge at 120 and the tip near 158.
        float bottom = getHeight() - this.arrowHeight;
        float width = getWidth();
        if (this.centered) {
            // With centered true, the pointer is always at half the width, for example 75 px in a
            // 150 px wide balloon.
            this.arrowX = (float) (width * 0.5D);
        }
        float inset = DisplayUtils.dipToPixels(getResources(), 1);
        float corner = DisplayUtils.dipToPixels(getResources(), 6);
        float arrowWidth = DisplayUtils.dipToPixels(getResources(), 21);
        // The outline starts halfway down the left edge, runs clockwise around the rounded
        // corners, and dips to the pointer, which is 21 dp wide, on the bottom side. close then
        // returns it to the start.
        this.path.moveTo(inset, bottom / 2.0F);
        this.path.lineTo(inset, corner);
        this.path.cubicTo(inset, corner, inset, 0.0F, corner, 0.0F);

        this.path.lineTo(width - corner, 0.0F);

        this.path.cubicTo(width - corner, 0.0F, width - inset, 0.0F, width - inset, corner);

        this.path.lineTo(width - inset, bottom - this.arrowHeight - corner);

        this.path.cubicTo(width - inset, bottom - this.arrowHeight - corner, width - inset, bottom - this.arrowHeight, width - corner, bottom - this.arrowHeight);

        this.path.lineTo(this.arrowX - arrowWidth / 2.0F, bottom - this.arrowHeight);

        this.path.lineTo(this.arrowX, bottom - inset);

        this.path.lineTo(this.arrowX + arrowWidth / 2.0F, bottom - this.arrowHeight);

        this.path.lineTo(corner, bottom - this.arrowHeight);

        this.path.cubicTo(corner, bottom - this.arrowHeight, inset, bottom - this.arrowHeight, inset, bottom - this.arrowHeight - corner);

        this.path.close();
    }

    protected final void dispatchDraw(Canvas canvas) {
        if ((Build.VERSION.SDK_INT >= 11) && (canvas.isHardwareAccelerated())) {
            super.dispatchDraw(canvas);
        } else {
            // In this branch the children are clipped to the outline, and the path is cleared
            // afterwards so the next onDraw starts from an empty path.
            canvas.save();
            canvas.clipPath(this.path);
            super.dispatchDraw(canvas);
            canvas.restore();
            this.path.reset();
        }
    }

    public final void animateIn() {
        // Visibility is restored here, because touches and clicks on the link set it to GONE.
        setVisibility(View.VISIBLE);
        // Passing false lets each animation keep its own interpolator. Both scale around the
        // bottom centre, so the pointer stays on the point.
        AnimationSet animationSet = new AnimationSet(false);
        Animation growAnimation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 1.0F);
        growAnimation.setDuration(175L);
        Animation bounceAnimation = new ScaleAnimation(0.98F, 1.05F, 0.98F, 1.05F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 1.0F);
        // The bounce starts when the 175 ms grow ends. It then oscillates between 0.98 and 1.05
        // scale over 200 ms.
        bounceAnimation.setStartOffset(175L);
        bounceAnimation.setDuration(200L);
        bounceAnimation.setInterpolator(new CycleInterpolator(1.06F));
        animationSet.addAnimation(growAnimation);
        animationSet.addAnimation(bounceAnimation);
        startAnimation(animationSet);
    }
}
