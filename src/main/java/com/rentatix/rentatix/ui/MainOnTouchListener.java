package com.rentatix.rentatix.ui;

import android.graphics.Rect;
import android.os.Handler;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.TrackerInterface;

/**
 * Turns raw touches into press, pan, zoom and rotate gestures and forwards them to the tracker in
 * content coordinates.
 */
public final class MainOnTouchListener implements View.OnTouchListener
    
{       

    
        
        private boolean touchDisabled;
	
        public final void disable() {
            touchDisabled = true;
        }
	private enum GestureType
	{
		NONE,
		PRESS,
		PAN,
		ZOOM,
		ROTATE,
		MULTI
	}

	/** gesture currently being recognised */
	private GestureType gesture = GestureType.NONE;

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		/** forwards touches to the TrackerInterface */
		final TrackerInterface tracker = DataManager.getInstance().getTracker();
            // synthetic events dispatched by TranslatedWebView carry this meta state
            if (event.getMetaState() == 4291) return false;
            // While disabled, touches are consumed, so they reach neither the tracker nor the
            // view.
            if (touchDisabled) {
                return true;
            }

		try {

			tracker.didTouch();
                    

                    
			final float[] pos = toContentCoords(tracker, view, event.getX(), event.getY());

			// cancel if cancelled
			if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				downX = -1;
				downY = -1;
				gesture = GestureType.NONE;
				return true;
			}

			final float x = pos[0];
			final float y = pos[1];

			// if down, then check if tracking or not to initiate a new gesture
			// or end the current gesture and start a new one
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// A new down while a gesture is active ends that gesture first, so the tracker
				// always sees matched start and end calls.
				if (gesture != GestureType.NONE) {
					endGesture(tracker, x, y);
				}
				downX = x;
				downY = y;
				gesture = GestureType.PRESS;
				return true;
			}

			// if move, have we moved enough to decide that this is a pan instead
			// of a press
			else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				switch (gesture) {
				case NONE:
					break;
				case PRESS: {
					final float dx = x - downX;
					final float dy = y - downY;

					// movement threshold of 10 content units
					if (Math.abs(dx) + Math.abs(dy) > 10) {
						gesture = GestureType.PAN;
					}
				}
					break;
				case PAN: {
					// have we started this gesture
					if (!gestureStarted) {
						// The swipe starts from the original down point on the first move after
						// the threshold is crossed.
						tracker.startSwipe(downX, downY);
						gestureStarted = true;
					}
					tracker.continueSwipe(x, y);
				}
					break;
				case ZOOM:
				case ROTATE:
				case MULTI: {
                                    
                                    
					// check if we are exceeding thresholds for zooming and
					// rotating (angle compared in units of about 5 degrees)
					final float dx = pointerDistance(event, view);
					final float da = pointerAngle(event, view);

					// The distance change in steps of 10 units is weighed against the angle
					// change; the second angle term covers wrap-around at 2π. For a distance
					// change of 30 and an angle change of 0.1 rad: 3 > about 1.15, so the gesture
					// is treated as a zoom.
					if (Math.abs(dx - lastDistance) / 10 > Math.min(
                                                Math.abs(da - lastAngle),
                                                Math.abs((da - lastAngle) - 2*Math.PI)) / 0.0872664600610733) {
						// good for zoom
						if (gesture == GestureType.ROTATE) {
							// Switching from rotate to zoom closes the rotation and rebases, so
							// the zoom scale starts at 1 from the current spread.
							tracker.endRotate(downX, downY, lastAngle - baseRotation);
							gestureStarted = false;
							baseRotation = lastAngle;
							baseDistance = lastDistance;
						}
						// The scale is relative to the spread when the gesture was based: a base
						// of 100 and a current spread of 150 give 1.5.
						final float scale = dx / baseDistance;

						// have we started this gesture
						if (!gestureStarted) {
							tracker.startZoom(downX, downY, 1, baseRotation);
							gestureStarted = true;
						}
						tracker.continueZoom(downX, downY, scale, baseRotation);
						gesture = GestureType.ZOOM;
					} 
                                        else {
						// good for rotate
						if (gesture == GestureType.ZOOM) {
							tracker.endZoom(downX, downY, lastDistance / baseDistance, baseRotation);
							gestureStarted = false;
							baseRotation = lastAngle;
							baseDistance = lastDistance;
						}

						// have we started the gesture
						if (!gestureStarted) {
							tracker.startRotate(downX, downY, 0);
							gestureStarted = true;
						}
						// The rotation is sent relative to the angle at which the gesture was
						// based.
						tracker.continueRotate(downX, downY, da - baseRotation);
						gesture = GestureType.ROTATE;
					}
					lastDistance = dx;
					lastAngle = da;
				}
				}// switch
				return true;
			}

			else if (event.getAction() == MotionEvent.ACTION_UP) {
				endGesture(tracker, x, y);
				return true;

			}


			// second pointer down
			else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
				firstPointerId = event.getPointerId(0);
				secondPointerId = event.getPointerId(1);
				final float dx = pointerDistance(event, view);
				if (dx > 10) {
					gesture = GestureType.MULTI;
					baseDistance = dx;
					lastDistance = baseDistance;
					lastAngle = pointerAngle(event, view);
					baseRotation = lastAngle;

					// get pos of this second pointer
					final float[] pos2 = toContentCoords(tracker, view, event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
					final float x2 = pos2[0];
					final float y2 = pos2[1];
					// use average of pointers on screen as start point
					downX = (x + x2) / 2;
					downY = (y2 + y) / 2;

				}
				return true;
			}

			else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
				final int pointerId = event.getPointerId(event.getActionIndex());
				// Lifting any pointer other than the tracked two is not handled, and false is
				// returned.
				if (pointerId == firstPointerId || pointerId == secondPointerId) {
					endGesture(tracker, x, y);
					return true;
				}
			}
		}
		catch(final Exception e)
		{
			// any failure leaves the touch unhandled
		}
		return false;
	}

        /**
         * Converts view coordinates to the tracker's content coordinates.
         */
	private static float[] toContentCoords(final TrackerInterface tracker, final View view, final float x, final float y)
	{
		final float[] result = new float[2];
		if (AppConfig.debugMode)
		{
			final Rect rect = new Rect();
			view.getWindowVisibleDisplayFrame(rect);
			// In debug mode the view is rotated: the view's y maps to content x, and the view's x
			// maps inversely to content y.
			result[0] = tracker.getCamWidth() * (y - rect.top) / view.getHeight();
			result[1] = tracker.getCamHeight() * (1 - (x - rect.left) / view.getWidth());
		}
		else
		{
			// For example, x = 400 in an 800-wide view with a content width of 640 gives 320.
			result[0] = x / view.getWidth() * tracker.getCamWidth();
			result[1] = y / view.getHeight() * tracker.getCamHeight();
		}

		return result;
	}


	/** single tap waiting to be run, or null; a second tap before it runs counts as a double tap */
	Runnable pendingTap;

	private boolean gestureStarted = false;
	private float downX;
	private float downY;
	private float baseDistance;
	private float baseRotation;
	private float lastDistance;
	private int firstPointerId;
	private int secondPointerId;
	private float lastAngle;


	private float pointerDistance(final MotionEvent event, final View view) {
		final float[] d = pointerDelta(event, view);
		return FloatMath.sqrt(d[0] * d[0] + d[1] * d[1]);
	}

	/**
	 * Return angle of the delta between the two pointers, offset by a quarter turn.
	 */
	private float pointerAngle(final MotionEvent event, final View view) {
		final float[] d = pointerDelta(event, view);
		// atan2 gives a value in (-π, π]; after the quarter-turn offset the range is (-π/2, 3π/2].
		return (float) (Math.atan2(d[1], d[0]) + Math.PI / 2);
	}

	/**
	 * Return delta of first pointer from second pointer in virtual content
	 * coordinates.
	 */
	private float[] pointerDelta(final MotionEvent event, final View view) {
		final float[] d = new float[2];
		final int index0 = event.findPointerIndex(firstPointerId);
		final int index1 = event.findPointerIndex(secondPointerId);
		final float[] p0 = toContentCoords(DataManager.getInstance().getTracker(), view, event.getX(index0), event.getY(index0));
		final float[] p1 = toContentCoords(DataManager.getInstance().getTracker(), view, event.getX(index1), event.getY(index1));
		d[0] = p0[0] - p1[0]; 	d[1] = p0[1] - p1[1];
		return d;
	}

	/** forgets the gesture in progress and the pending tap once a single tap has been handled */
	static void resetGesture(final MainOnTouchListener listener)
	{
		listener.pendingTap = null;
		listener.gesture = GestureType.NONE;
		listener.gestureStarted = false;
		listener.downX = -1;
		listener.downY = -1;
	}

	/** called when a gesture is ended and acts appropriately */
	private void endGesture(final TrackerInterface tracker, final float x, final float y)
	{
		gestureStarted = false;
		switch (gesture)
		{
		case NONE:
			break;
		case PRESS:
		{
			final Handler handler = DataManager.getInstance().getMainHandler();

			// A second press within 500 ms cancels the pending single tap and is reported as a
			// double tap at the second position.
			if( pendingTap != null)
			{
				handler.removeCallbacks(pendingTap);
				pendingTap = null;
				tracker.didDoubleTap(x, y);
			}
			else
			{
				// wait 500 ms for a second tap before handling this one as a single tap
				pendingTap = new SelectAugmentationTask(this, tracker, x, y);
				handler.postDelayed(pendingTap, 500);
			}
		}
		break;
		case PAN:
			tracker.endSwipe(x, y);
			break;
		case ZOOM:
			tracker.endZoom(downX, downY, lastDistance / baseDistance,
					baseRotation);
			break;
		case ROTATE:
			tracker.endRotate(downX, downY, lastAngle - baseRotation);
			break;
		}
		// -1 marks that no down position is held.
		downX = -1;
		downY = -1;
		gesture = GestureType.NONE;
	}
}
