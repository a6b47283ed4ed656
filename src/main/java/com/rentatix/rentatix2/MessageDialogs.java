package com.rentatix.rentatix2;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Short message helpers: a toast, or the ErrorDialog with a text message.
 */
public final class MessageDialogs {

	private MessageDialogs() {
	}

	public static Toast makeToast(final Context context, final String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	public static Dialog create(final Context context, final String message) {
		return new ErrorDialog(context, message);
	}

}
