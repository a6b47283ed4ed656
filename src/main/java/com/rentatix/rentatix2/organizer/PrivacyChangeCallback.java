/*
 * Finishes a privacy change started by PrivacyToggleListener. Both paths clear the pending action
 * and make the toggle clickable again. On success the activity keeps the channel from the result.
 * On failure the toggle goes back to its previous position and an error dialog is shown.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

final class PrivacyChangeCallback implements ActionCallback
{
	final PrivacyToggleListener outer;
	
	final boolean isPublic;
	
	PrivacyChangeCallback(PrivacyToggleListener outer, boolean isPublic)
	{
		this.outer = outer;
		this.isPublic = isPublic;
	}
	
	@Override
	public final void onFinished(DataManagerAction action, Object result)
	{
		outer.activity.privacyAction = null;
		// After a stale-revision retry the result is the refetched channel, not the shown one.
		outer.activity.channel = (Channel) result;
		outer.activity.publicPrivateToggle.setClickable(true);
		return;
	}
	
	@Override
	public final void onFailed(DataManagerAction action, ResourceString error)
	{
		outer.activity.privacyAction = null;
		// Reverting the toggle calls PrivacyToggleListener again. Its guard sees that the toggle
		// now matches the channel's privacy, which is still unchanged, and returns without
		// starting another request.
		outer.activity.publicPrivateToggle.setChecked(!isPublic);
		outer.activity.showDialog(R.string.rentatix_channelPrivacyChangeError);
		outer.activity.publicPrivateToggle.setClickable(true);
		return;
	}
}
