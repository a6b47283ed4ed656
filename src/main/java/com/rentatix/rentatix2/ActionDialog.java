/*
 * Builds the dialog in code: the base constructor lays out the message above a row of two
 * equal-width buttons with the platform OK and Cancel labels, and the other constructors chain
 * onto it to set the message, the actions and the first label. The setters can change labels and
 * actions at any time after construction, because a button looks up its action field only when it
 * is clicked.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Untitled dialog with a message and two buttons (also used as the confirm dialog). Each button
 * dismisses the dialog and then runs its action; a null action only dismisses.
 */
public class ActionDialog extends Dialog {

	private final TextView messageView;
	private final Button firstButton;
	private final Button secondButton;
	Runnable firstAction;
	Runnable secondAction;

	public ActionDialog(final Context context) {
		super(context);
		// Must run before the setContentView call at the end of the constructor, since a window
		// feature can no longer be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 16 dp in pixels, truncated by the cast: density 2.0 gives 32 px, density 1.5 gives 24
		// px.
		final int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		messageView = new TextView(context);
		layout.addView(messageView);
		final LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		firstButton = new Button(context);
		firstButton.setText(android.R.string.ok);
		firstButton.setOnClickListener(new ButtonListener(true));
		secondButton = new Button(context);
		secondButton.setText(android.R.string.cancel);
		secondButton.setOnClickListener(new ButtonListener(false));
		// Width 0 with weight 1 on both buttons splits the row evenly, whatever the label lengths.
		buttons.addView(firstButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(secondButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);
	}

	public ActionDialog(final Context context, final int message,
			final Runnable first, final Runnable second) {
		// The base constructor runs first so messageView exists before its text is set.
		this(context);
		messageView.setText(message);
		firstAction = first;
		secondAction = second;
	}

	public ActionDialog(final Context context, final int message, final int firstText,
			final Runnable first, final Runnable second) {
		// Replaces only the OK label; the second button keeps Cancel.
		this(context, message, first, second);
		setFirstButtonText(firstText);
	}

	public final void setMessage(final String message) {
		messageView.setText(message);
	}

	public final void setFirstButtonText(final int text) {
		firstButton.setText(text);
	}

	/**
	 * setFirstOption and setConfirmText are both just other names for relabelling the first
	 * button.
	 */
	public final void setFirstOption(final int text) {
		setFirstButtonText(text);
	}

	public final void setConfirmText(final int text) {
		setFirstButtonText(text);
	}

	public final void setSecondButtonText(final int text) {
		secondButton.setText(text);
	}

	public final void setSecondOption(final int text) {
		setSecondButtonText(text);
	}

	public final void setConfirmListener(final Runnable action) {
		firstAction = action;
	}

	public final void setCancelListener(final Runnable action) {
		secondAction = action;
	}

	private final class ButtonListener implements View.OnClickListener {
		private final boolean first;

		ButtonListener(final boolean first) {
			this.first = first;
		}

		@Override
		public void onClick(final View v) {
			dismiss();
			// The field is read at click time, so an action set after the dialog was shown is the
			// one that runs.
			final Runnable action = first ? firstAction : secondAction;
			if (action != null) {
				action.run();
			}
		}
	}

}
