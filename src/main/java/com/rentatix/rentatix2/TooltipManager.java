/*
 * One manager is kept per Context in a weak map and, on API 14 and later, an activity's entry is
 * dropped when that activity is destroyed. Tooltips go into a list with one entry per view.
 * start() builds a dimmed FrameLayout over the decor view, measures each tooltip box and places it
 * by margins relative to its anchor view; hideTooltips() removes the overlay again. The overlay
 * field is the showing state: it is set by start() and cleared by hideTooltips(). Most of the
 * public methods are only other names for getInstance, addTooltipWithAction and
 * setFinishedCallback.
 */
package com.rentatix.rentatix2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The help overlay of one activity: tooltips (title, content) registered against views of the
 * screen, shown all at once over the screen by the help toggle. A tap on the overlay closes it and
 * runs the close callback; a tap on a tooltip that has an action closes it and runs that action.
 * Placement: 501 above the view, 502 below it, 503 to its left, 505 centred on it; any other
 * value puts the tooltip on the side of the view with more room.
 */
public final class TooltipManager {

	/**
	 * Guarded by the class monitor: getInstance is static synchronized and the destroy callback
	 * locks TooltipManager.class, which is the same lock.
	 */
	private static final Map<Context, TooltipManager> instances = new WeakHashMap<Context, TooltipManager>();

	private final Context context;
	private final List<Tooltip> tooltips = new ArrayList<Tooltip>();
	private Runnable closeCallback;
	FrameLayout overlay;

	private TooltipManager(final Context context) {
		this.context = context;
	}

	/**
	 * The help overlay of this activity (one per activity).
	 */
	public static synchronized TooltipManager getInstance(final Context context) {
		TooltipManager manager = instances.get(context);
		if (manager == null) {
			manager = new TooltipManager(context);
			instances.put(context, manager);
			// registerActivityLifecycleCallbacks exists only from API 14, so on older versions,
			// and for contexts that are not activities, the entry is not removed here.
			if (context instanceof Activity && Build.VERSION.SDK_INT >= 14) {
				releaseOnDestroy((Activity) context);
			}
		}
		return manager;
	}

	private static void releaseOnDestroy(final Activity activity) {
		final Application application = activity.getApplication();
		// One callback per activity; it unregisters itself once that activity is gone so callbacks
		// do not pile up on the application.
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(final Activity destroyed) {
				// The callback hears about every activity of the application and acts only on the
				// one it was registered for.
				if (destroyed == activity) {
					synchronized (TooltipManager.class) {
						instances.remove(activity);
					}
					application.unregisterActivityLifecycleCallbacks(this);
				}
			}

			@Override
			public void onActivityCreated(final Activity a, final Bundle state) {
			}

			@Override
			public void onActivityStarted(final Activity a) {
			}

			@Override
			public void onActivityResumed(final Activity a) {
			}

			@Override
			public void onActivityPaused(final Activity a) {
			}

			@Override
			public void onActivityStopped(final Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(final Activity a, final Bundle state) {
			}
		});
	}

	/**
	 * These static methods all return the same per-context instance as getInstance.
	 */
	public static TooltipManager forActivity(final Context context) {
		return getInstance(context);
	}

	public static TooltipManager getHelp(final Context context) {
		return getInstance(context);
	}

	public static TooltipManager getHelpScreen(final Context context) {
		return getInstance(context);
	}

	public static TooltipManager getController(final Context context) {
		return getInstance(context);
	}

	public static TooltipManager getView(final Context context) {
		return getInstance(context);
	}

	public static TooltipManager listenerFor(final Context context) {
		return getInstance(context);
	}

	public static TooltipManager screenFor(final Context context) {
		return getInstance(context);
	}

	/**
	 * Registers a tooltip for a view; a view has one tooltip, a later one replaces it.
	 */
	public void addTooltipWithAction(final int title, final int content, final View view,
			final int placement, final Runnable action) {
		// Goes backwards so that removing an entry does not skip the one after it; views are
		// compared by identity.
		for (int i = tooltips.size() - 1; i >= 0; i--) {
			if (tooltips.get(i).view == view) {
				tooltips.remove(i);
			}
		}
		tooltips.add(new Tooltip(title, content, view, placement, action));
	}

	public void addTooltip(final int title, final int content, final View view, final int placement) {
		addTooltipWithAction(title, content, view, placement, null);
	}

	public void addTooltip(final int title, final int content, final View view) {
		// -1 matches no placement case, so the tooltip goes on the side with more room.
		addTooltipWithAction(title, content, view, -1, null);
	}

	public void addTooltipWithId(final int title, final int content, final View view, final int placement) {
		addTooltipWithAction(title, content, view, placement, null);
	}

	public void setTooltip(final int title, final int content, final View view, final int placement) {
		addTooltipWithAction(title, content, view, placement, null);
	}

	public void showTooltip(final int title, final int content, final View view, final int placement) {
		addTooltipWithAction(title, content, view, placement, null);
	}

	public void show(final int title, final int content, final View view, final int placement) {
		addTooltipWithAction(title, content, view, placement, null);
	}

	public void addHelpItem(final int title, final int content, final View view, final int placement) {
		addTooltipWithAction(title, content, view, placement, null);
	}

	/**
	 * Runs each time the overlay closes.
	 */
	public void setFinishedCallback(final Runnable callback) {
		closeCallback = callback;
	}

	public void setOnClose(final Runnable callback) {
		setFinishedCallback(callback);
	}

	public void setCallback(final Runnable callback) {
		setFinishedCallback(callback);
	}

	public void setOnClosed(final Runnable callback) {
		setFinishedCallback(callback);
	}

	public boolean isShowing() {
		return overlay != null;
	}

	/**
	 * Shows the tooltips of the views now on screen.
	 */
	public void start() {
		// While the overlay is up, calling start again does nothing; tooltips registered meanwhile
		// appear only after the overlay is closed and opened again.
		if (overlay != null) {
			return;
		}
		// The context must be an Activity, otherwise the cast throws ClassCastException.
		final ViewGroup root = (ViewGroup) ((Activity) context).getWindow().getDecorView();
		final int[] rootOrigin = new int[2];
		// The decor view's origin is subtracted below so that positions are relative to the
		// overlay, whose margins place the boxes.
		root.getLocationInWindow(rootOrigin);
		overlay = new FrameLayout(context);
		// ARGB black with alpha 0x99, about 60% opaque.
		overlay.setBackgroundColor(0x99000000);
		overlay.setOnClickListener(new CloseListener(null));
		// Before layout the root width is 0 and 300 px is used; a 1080 px wide root gives 720.
		final int maxWidth = root.getWidth() > 0 ? root.getWidth() * 2 / 3 : 300;
		for (Tooltip tooltip : tooltips) {
			// Skips views that are null or not currently shown, such as hidden or detached ones.
			if (tooltip.view == null || !tooltip.view.isShown()) {
				continue;
			}
			final View box = tooltip.createView(context);
			box.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			final int[] at = new int[2];
			tooltip.view.getLocationInWindow(at);
			final int x = at[0] - rootOrigin[0];
			final int y = at[1] - rootOrigin[1];
			final int w = tooltip.view.getWidth();
			final int h = tooltip.view.getHeight();
			final int bw = box.getMeasuredWidth();
			final int bh = box.getMeasuredHeight();
			// Centred horizontally on the view: x=100, w=200, bw=120 gives left=140.
			int left = x + (w - bw) / 2;
			int top;
			switch (tooltip.placement) {
			case 501:
				top = y - bh;
				break;
			case 502:
				top = y + h;
				break;
			case 503:
				// The box's right edge meets the view's left edge.
				left = x - bw;
				top = y + (h - bh) / 2;
				break;
			case 505:
				top = y + (h - bh) / 2;
				break;
			default:
				// Compares the view's centre with the middle of the root: with root height 1920, a
				// centre at 1200 is past 960, so the box goes above.
				top = (y + h / 2 > root.getHeight() / 2) ? y - bh : y + h;
				break;
			}
			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.LEFT | Gravity.TOP);
			// Negative positions are clamped so the box stays at the left or top edge.
			params.leftMargin = Math.max(0, left);
			params.topMargin = Math.max(0, top);
			// A tap on the box is taken by this listener and not the overlay's, so it closes the
			// overlay and then runs this tooltip's action.
			box.setOnClickListener(new CloseListener(tooltip.action));
			overlay.addView(box, params);
		}
		// Added last to the decor view, so it draws above all of the screen's content.
		root.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void show() {
		start();
	}

	/**
	 * Closes the overlay if it is up (the close callback runs).
	 */
	public void hideTooltips() {
		if (overlay == null) {
			return;
		}
		((ViewGroup) overlay.getParent()).removeView(overlay);
		// Cleared before the callback runs, so the callback sees isShowing() as false and can call
		// start() again.
		overlay = null;
		if (closeCallback != null) {
			closeCallback.run();
		}
	}

	private static final class Tooltip {
		final int title;
		final int content;
		final View view;
		final int placement;
		final Runnable action;

		Tooltip(final int title, final int content, final View view, final int placement,
				final Runnable action) {
			this.title = title;
			this.content = content;
			this.view = view;
			this.placement = placement;
			this.action = action;
		}

		View createView(final Context context) {
			final LinearLayout box = new LinearLayout(context);
			box.setOrientation(LinearLayout.VERTICAL);
			box.setBackgroundColor(Color.WHITE);
			// These padding values are raw pixels, not dp.
			box.setPadding(12, 8, 12, 8);
			final TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextColor(Color.BLACK);
			titleView.setTypeface(null, android.graphics.Typeface.BOLD);
			box.addView(titleView);
			final TextView contentView = new TextView(context);
			contentView.setText(content);
			contentView.setTextColor(Color.DKGRAY);
			box.addView(contentView);
			return box;
		}
	}

	private final class CloseListener implements View.OnClickListener {
		private final Runnable action;

		CloseListener(final Runnable action) {
			this.action = action;
		}

		@Override
		public void onClick(final View v) {
			// The overlay is closed and the close callback runs before the tooltip's action.
			hideTooltips();
			if (action != null) {
				action.run();
			}
		}
	}

}
