// Host patch (test scope), not app code: Robolectric's ShadowActivity.showDialog builds managed
// dialogs through onCreateDialog(int) only, while Android calls onCreateDialog(int, Bundle) (whose
// default passes on to onCreateDialog(int)). Screens that build their dialogs in the two-argument
// form (SplashActivity, StarterActivity) would show none. This shadow calls the two-argument form,
// as Android does, and keeps ShadowActivity's own records for dismissDialog/removeDialog.
package com.rentatix.natives;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Activity.class)
public class ShadowManagedDialogActivity extends ShadowActivity {

	@Override
	@Implementation
	protected boolean showDialog(final int id, final Bundle args) {
		final Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
		ReflectionHelpers.setField(ShadowActivity.class, this, "lastShownDialogId", id);
		Dialog dialog = dialogs.get(id);
		if (dialog == null) {
			dialog = ReflectionHelpers.callInstanceMethod(Activity.class, this.realActivity, "onCreateDialog",
					ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
			if (dialog == null) {
				return false;
			}
			dialogs.put(id, dialog);
		}
		ReflectionHelpers.callInstanceMethod(Activity.class, this.realActivity, "onPrepareDialog",
				ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialog),
				ClassParameter.from(Bundle.class, args));
		dialog.show();
		return true;
	}
}
