package com.rentatix.rentatix2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Untitled modal dialog with a spinner and an optional message. Also shown as the loading dialog.
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(final Context context) {
		this(context, 0);
	}

	/**
	 * @param message string resource shown next to the spinner, 0 for none
	 */
	public ProgressDialog(final Context context, final int message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		final int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		if (message != 0) {
			final TextView text = new TextView(context);
			text.setText(message);
			text.setPadding(padding, 0, 0, 0);
			layout.addView(text);
		}
		setContentView(layout);
	}

}
