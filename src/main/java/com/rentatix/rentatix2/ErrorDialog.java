/*
 * Builds a title-less, cancelable error dialog that shows either a text or a string resource, with
 * an OK button that cancels it. Constructors that take a resource id resolve the text through
 * messageText, and an optional Runnable is attached as the cancel action. Every public constructor
 * ends in the CharSequence constructor, which sets up the layout.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rentatix.rentatix.R;

public final class ErrorDialog extends Dialog {

	private ErrorDialog(final Context topActivity, final int message,
			final Runnable callback) {
		this(topActivity, messageText(topActivity, message), callback);
	}

	/**
	 * Resolves the id as text; an id that names no resource throws NotFoundException, which is
	 * caught so the generic error text is shown instead.
	 */
	private static CharSequence messageText(final Context context, final int message) {
		try {
			return context.getResources().getText(message);
		} catch (Resources.NotFoundException e) {
			return context.getResources().getText(R.string.rentatix_error_dialog);
		}
	}

	private ErrorDialog(final Context topActivity, final CharSequence messageSequence,
			final Runnable callback) {
		super(topActivity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rentatix_error_dialog_a2);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		TextView messageView = (TextView) findViewById(R.id.rentatix_errorMessage);
		messageView.setText(messageSequence);
		final Button okButton = (Button) findViewById(R.id.rentatix_okButton);
		okButton.setOnClickListener(new DialogOkClickListener(this));
		// With no callback, no cancel listener is set, so cancelling only closes the dialog.
		if (callback != null) {
			setOnCancelListener(new DialogCancelListener(this, callback));
		}

	}

	// the last parameter is not used
	public ErrorDialog(final Context topActivity, final int message,
			final Runnable callback, final byte unused) {
		this(topActivity, message, callback);
	}

	/**
	 * Resource message with no cancel action; passes a null callback through the byte overload.
	 */
	public ErrorDialog(final Context topActivity, final int message) {
		this(topActivity, message, null, (byte) 0);
	}

	/**
	 * A text message, no callback.
	 */
	public ErrorDialog(final Context topActivity, final CharSequence message) {
		this(topActivity, message, null);
	}

}
