/*
 * Shows up to two bitmaps, each scaled into the padded content area by its own matrix, and
 * cross-fades between them as new bitmaps arrive. setImage alternates each incoming bitmap between
 * the two slots by the parity of imageCount. It then recomputes the matrices and arms a fade by
 * setting fadeFromAlpha, fadeToAlpha, fadeDuration and fadeState to 0. onDraw runs the fade: it
 * stamps the start time, interpolates currentAlpha on each frame and invalidates until the target
 * is reached, drawing the first slot at 255 minus alpha and the second on top at alpha. reset
 * recycles both bitmaps and sets the count back to zero, so the next image goes into the first
 * slot again.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FadingCenterCroppedImageView extends ImageView
{
    /**
     * Fade length in milliseconds; fades are timed against SystemClock.uptimeMillis.
     */
    private static final int CROSS_FADE_DURATION = 300;
    private BitmapDrawable firstDrawable;
    private BitmapDrawable secondDrawable;
    private Matrix firstMatrix;
    private Matrix secondMatrix;
    /**
     * Number of setImage calls since construction or reset; even values route the next bitmap to
     * the first slot and odd values to the second, and a value of 1 means only the first slot is
     * drawn.
     */
    private int imageCount = 0;
    private boolean crossFadeEnabled = true;
    /**
     * Opacity of the second slot, from 0 to 255; while cross-fading, the first slot is drawn at
     * 255 minus this value.
     */
    private int currentAlpha = 0;
    private int fadeDuration = CROSS_FADE_DURATION;
    /**
     * True while the current fade runs toward 0, so that a setImage arriving mid-fade can turn it
     * around.
     */
    private boolean reversing;
    private int lastDuration;
    /**
     * 0 means a fade is armed and 1 means a fade is running; any other value, including the
     * initial 2, means no timing, so onDraw uses currentAlpha as stored.
     */
    private int fadeState = 2;
    /**
     * Set by onDraw when a fade starts; setImage compares it with the current time to tell whether
     * a fade is still under way.
     */
    private long fadeStartTime;
    private int fadeFromAlpha;
    private int fadeToAlpha;

    public FadingCenterCroppedImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initMatrices();
    }

    public FadingCenterCroppedImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initMatrices();
    }

    private void initMatrices()
    {
        firstMatrix = new Matrix();
        secondMatrix = new Matrix();
        // Clears any drawable held by the ImageView base class, so super.onDraw has nothing to
        // draw and the two slots are painted only by this class's onDraw.
        setImageDrawable(null);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b)
    {
        return super.setFrame(l, t, r, b);
    }

    /**
     * Sizes each slot's drawable and decides whether it needs a scaling matrix; a null matrix
     * means the drawable is drawn with its bounds as they are, at the canvas origin.
     */
    final void updateMatrices()
    {
        // There is nothing to lay out until at least one slot reports a positive intrinsic size.
        if (getLargestWidth() == 0 || getLargestHeight() == 0)
        {
            return;
        }
        // The content area inside the padding, which is the target every matrix maps into.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        boolean firstMatchesView = true;
        boolean secondMatchesView = true;
        boolean rebuildFirst = true;
        boolean rebuildSecond = true;
        // A negative intrinsic dimension counts as matching the view in that dimension, so only
        // non-negative sizes can mark a mismatch.
        if ((getFirstWidth() >= 0 && w != getFirstWidth()) || (getFirstHeight() >= 0 && h != getFirstHeight()))
        {
            firstMatchesView = false;
        }
        if ((getSecondWidth() >= 0 && w != getSecondWidth()) || (getSecondHeight() >= 0 && h != getSecondHeight()))
        {
            secondMatchesView = false;
        }
        // A drawable with no positive intrinsic size is stretched to the content area through its
        // bounds instead of being scaled by a matrix.
        if (getFirstWidth() <= 0 || getFirstHeight() <= 0)
        {
            rebuildFirst = false;
            firstDrawable.setBounds(0, 0, w, h);
            firstMatrix = null;
        }
        else
        {
            firstDrawable.setBounds(0, 0, getFirstWidth(), getFirstHeight());
        }
        if (secondDrawable != null)
        {
            if (getSecondWidth() <= 0 || getSecondHeight() <= 0)
            {
                rebuildSecond = false;
                secondDrawable.setBounds(0, 0, w, h);
                secondMatrix = null;
            }
            else
            {
                secondDrawable.setBounds(0, 0, getSecondWidth(), getSecondHeight());
            }
        }
        else
        {
            rebuildSecond = false;
        }
        // A drawable that is already exactly the content size needs no matrix, whatever the bounds
        // branch above chose.
        if (firstMatchesView)
        {
            firstMatrix = null;
            rebuildFirst = false;
        }
        if (secondDrawable != null && secondMatchesView)
        {
            secondMatrix = null;
            rebuildSecond = false;
        }
        // The scale takes the smaller ratio, so the whole image fits inside the area; the image is
        // then shifted by half the spare width and a quarter of the spare height. For a 400x300
        // area and a 200x200 image, scale = min(2, 1.5) = 1.5, giving 300x300, and dx = (300 -
        // 400) * 0.5 = -50, so the image moves 50 right with dy = 0. In a 300x400 area the same
        // image moves 25 down.
        if (rebuildFirst)
        {
            firstMatrix = new Matrix();
            final float matWidth = w;
            final float matHeight = h;
            final float drawableWidth = (float) getFirstWidth();
            final float drawableHeight = (float) getFirstHeight();
            float scale = Math.min(matWidth / drawableWidth, matHeight / drawableHeight);
            float dx = ((float) getFirstWidth() * scale - matWidth) * 0.5F;
            float dy = (((float) getFirstHeight() * scale - matHeight) * 0.5F) / 2;
            firstMatrix.setScale(scale, scale);
            firstMatrix.postTranslate(-dx, -dy);
        }
        // Applies the same fit-and-offset computation to the second slot.
        if (rebuildSecond)
        {
            secondMatrix = new Matrix();
            final float matWidth = w;
            final float matHeight = h;
            final float drawableWidth = (float) getSecondWidth();
            final float drawableHeight = (float) getSecondHeight();
            float scale = Math.min(matWidth / drawableWidth, matHeight / drawableHeight);
            float dx = ((float) getSecondWidth() * scale - matWidth) * 0.5F;
            float dy = (((float) getSecondHeight() * scale - matHeight) * 0.5F) / 2;
            secondMatrix.setScale(scale, scale);
            secondMatrix.postTranslate(-dx, -dy);
        }
    }

    private int getFirstWidth()
    {
        // An empty slot reports an intrinsic size of 0, which makes updateMatrices and onDraw skip
        // their work when both slots are empty.
        return firstDrawable != null ? firstDrawable.getIntrinsicWidth() : 0;
    }

    private int getSecondWidth()
    {
        return secondDrawable != null ? secondDrawable.getIntrinsicWidth() : 0;
    }

    private int getFirstHeight()
    {
        return firstDrawable != null ? firstDrawable.getIntrinsicHeight() : 0;
    }

    private int getSecondHeight()
    {
        return secondDrawable != null ? secondDrawable.getIntrinsicHeight() : 0;
    }

    /**
     * This is positive only if some slot has a positive size; updateMatrices and onDraw use it as
     * their guard.
     */
    private int getLargestWidth()
    {
        return Math.max(getFirstWidth(), getSecondWidth());
    }

    private int getLargestHeight()
    {
        return Math.max(getFirstHeight(), getSecondHeight());
    }

    /**
     * Takes over the given bitmap: the bitmap already in the slot being replaced is recycled, so
     * callers must not keep drawing a bitmap they handed in once it has been replaced or reset.
     */
    public final void setImage(Bitmap bitmap)
    {
        // Even counts fill the first slot and odd counts the second, so the 1st call goes to the
        // first slot, the 2nd to the second, the 3rd to the first, and so on.
        if (imageCount % 2 == 0)
        {
            if (firstDrawable != null && firstDrawable.getBitmap() != null && !firstDrawable.getBitmap().isRecycled())
            {
                firstDrawable.getBitmap().recycle();
            }
            firstDrawable = new BitmapDrawable(bitmap);
        }
        else
        {
            if (secondDrawable != null && secondDrawable.getBitmap() != null && !secondDrawable.getBitmap().isRecycled())
            {
                secondDrawable.getBitmap().recycle();
            }
            secondDrawable = new BitmapDrawable(bitmap);
        }
        // The very first image has nothing to fade from, so it is only scheduled for a redraw.
        if (imageCount > 0)
        {
            updateMatrices();
            // The first slot was just replaced, so a new fade starts, or a running fade turns
            // around.
            if (imageCount % 2 == 0)
            {
                int duration = fadeDuration;
                long now = SystemClock.uptimeMillis();
                // If more than fadeDuration has passed since the last fade started, that fade is
                // over and a new one starts from an end point: from 0 up to 255 when currentAlpha
                // is 0, otherwise from 255 down to 0.
                if (now - fadeStartTime > fadeDuration)
                {
                    if (currentAlpha == 0) // Starting to fade in?
                    {
                        fadeFromAlpha = 0;
                        fadeToAlpha = 255;
                        reversing = false;
                    }
                    else
                    {
                        fadeFromAlpha = 255;
                        fadeToAlpha = 0;
                        currentAlpha = 255;
                        reversing = true;
                    }
                    lastDuration = duration;
                    currentAlpha = fadeFromAlpha;
                    fadeDuration = duration;
                    fadeState = 0;
                    invalidate();
                }
                else
                {
                    // A fade is still running, so its direction flips and it continues from the
                    // alpha reached so far.
                    reversing = !reversing;
                    fadeFromAlpha = currentAlpha;
                    if (reversing)
                    {
                        fadeToAlpha = 0;
                    }
                    else
                    {
                        fadeToAlpha = 255;
                    }
                    // A reverse takes as long as has already elapsed, and going forward again
                    // takes what remains of lastDuration. A 300 ms fade reversed after 100 ms
                    // reverses over 100 ms; flipping it back 40 ms later gives 300 - 40 = 260 ms.
                    if (reversing)
                    {
                        duration = (int) (now - fadeStartTime);
                    }
                    else
                    {
                        duration = (int) (lastDuration - (now - fadeStartTime));
                    }
                    fadeDuration = duration;
                    fadeState = 0;
                }
            }
            else
            {
                // The second slot was replaced, so it always fades in from 0 to 255 over the
                // stored duration.
                int duration = fadeDuration;
                fadeFromAlpha = 0;
                fadeToAlpha = 255;
                currentAlpha = fadeFromAlpha;
                lastDuration = duration;
                fadeDuration = duration;
                reversing = false;
                fadeState = 0;
                invalidate();
            }
        }
        else
        {
            // post defers the runnable to the view's message queue, so it runs after this call
            // returns.
            post(new FadeInvalidateRunnable(this));
        }
        // The count is incremented last so that the parity checks above refer to the slot just
        // filled.
        imageCount++;
    }

    /**
     * Recycles both slot bitmaps and empties the slots; the next setImage goes into the first slot
     * and is drawn without a fade.
     */
    public final void reset()
    {
        imageCount = 0;
        if (firstDrawable != null && firstDrawable.getBitmap() != null && !firstDrawable.getBitmap().isRecycled())
        {
            firstDrawable.getBitmap().recycle();
        }
        if (secondDrawable != null && secondDrawable.getBitmap() != null && !secondDrawable.getBitmap().isRecycled())
        {
            secondDrawable.getBitmap().recycle();
        }
        firstDrawable = null;
        secondDrawable = null;
        // Fresh matrices replace any that updateMatrices set to null.
        initMatrices();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        if (firstDrawable != null || secondDrawable != null)
        {
            // Skips drawing while neither slot has a positive intrinsic size.
            if (getLargestWidth() == 0 || getLargestHeight() == 0)
            {
                return;
            }

            // With a single image only the first slot is in use, and the fade state is not
            // consulted.
            if (imageCount == 1)
            {
                // Only have one image, just draw it.
                int saveCount = canvas.getSaveCount();
                // save and restoreToCount keep the slot's matrix from leaking into later drawing.
                canvas.save();
                if (firstMatrix != null)
                {
                    canvas.concat(firstMatrix);
                }
                firstDrawable.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
            else
            {
                boolean done = true;
                // State 0 records the start time on the first frame drawn, so a fade is timed from
                // when it is actually drawn rather than from setImage.
                switch (fadeState)
                {
                    case 0:
                        fadeStartTime = SystemClock.uptimeMillis();
                        done = false;
                        fadeState = 1;
                        break;
                    case 1:
                        if (fadeStartTime >= 0)
                        {
                            // This is the fraction of the fade elapsed, clamped to 1. For a fade
                            // from 0 to 255 over 300 ms, 150 ms in gives 0.5 and currentAlpha =
                            // (int)(0.5 * 255 + 0) = 127.
                            float normalized = (float) (SystemClock.uptimeMillis() - fadeStartTime) / fadeDuration;
                            done = normalized >= 1.0f;
                            normalized = Math.min(normalized, 1.0f);
                            currentAlpha = (int) (normalized * (fadeToAlpha - fadeFromAlpha) + fadeFromAlpha);
                        }
                        break;
                    default:
                        break;
                }

                int alpha = currentAlpha;

                boolean crossFade = crossFadeEnabled;
                final Drawable firstDrawable = this.firstDrawable;
                if (crossFade) {
                    // Alpha is set on the drawable only for this draw and put back to 255
                    // afterwards, so the single-image path draws it fully opaque.
                    firstDrawable.setAlpha(0xff - alpha);
                }
                int saveCount = canvas.getSaveCount();
                canvas.save();
                if (firstMatrix != null)
                {
                    canvas.concat(firstMatrix);
                }
                firstDrawable.draw(canvas);
                canvas.restoreToCount(saveCount);
                if (crossFade) {
                    firstDrawable.setAlpha(0xff);
                }
                // At alpha 0 the second slot would be invisible, so it is not drawn at all.
                if (alpha > 0)
                {
                    final Drawable secondDrawable = this.secondDrawable;
                    secondDrawable.setAlpha(alpha);
                    saveCount = canvas.getSaveCount();
                    canvas.save();
                    if (secondMatrix != null)
                    {
                        canvas.concat(secondMatrix);
                    }
                    secondDrawable.draw(canvas);
                    canvas.restoreToCount(saveCount);
                    secondDrawable.setAlpha(0xFF);
                }

                // Keeps requesting frames until the fade reaches its target.
                if (done == false)
                {
                    invalidate();
                }
            }
        }
    }
}
