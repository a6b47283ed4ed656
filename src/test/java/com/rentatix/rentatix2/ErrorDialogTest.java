/*
 * Checks that the error dialog shows the message it was given and runs its callback once on OK,
 * and that it falls back to the generic error text for an id the test expects to be unknown. The
 * first test drives the dialog the way a user would: show it, read the message view, press OK,
 * then drain the main looper.
 */
package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.rentatix.rentatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ErrorDialogTest {
	@Rule
	public final AppReset appReset = new AppReset();

	@Test
	public void okShowsMessageAndRunsCallbackOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the lambda, which may only capture effectively final locals,
		// count how often it runs.
		int[] runs = new int[1];
		ErrorDialog dialog = new ErrorDialog(activity, R.string.rentatix_networkError, () -> runs[0]++, (byte) 0);
		dialog.show();
		assertEquals(activity.getString(R.string.rentatix_networkError),
				((TextView) dialog.findViewById(R.id.rentatix_errorMessage)).getText().toString());
		dialog.findViewById(R.id.rentatix_okButton).performClick();
		// Draining the main looper runs any work the click posted, so the dismissal and the
		// callback have happened before the asserts.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, runs[0]);
	}

	@Test
	public void unknownMessageFallsBackToGenericError() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The dialog is never shown, so the test expects the message view to be filled when the
		// dialog is constructed.
		ErrorDialog dialog = new ErrorDialog(activity, 0x7f7fffff);
		assertEquals(activity.getString(R.string.rentatix_error_dialog),
				((TextView) dialog.findViewById(R.id.rentatix_errorMessage)).getText().toString());
	}
}
