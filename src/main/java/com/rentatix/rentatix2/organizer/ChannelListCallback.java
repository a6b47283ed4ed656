/*
 * Completes the channel-auras load. Success casts the result to a list of Aura and passes it to
 * the activity's setAuras; failure shows the network-error dialog. Both outcomes clear
 * channelAurasAction first.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;

import java.util.List;

final class ChannelListCallback implements ActionCallback {

	private final ChannelInfoActivity activity;

	ChannelListCallback(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFinished(DataManagerAction action, Object result) {
		// hand the loaded auras to the activity
		List<Aura> aurasList = (List<Aura>) result;
		this.activity.channelAurasAction = null;
		this.activity.setAuras(aurasList);
	}

	@Override
	public void onFailed(DataManagerAction action, ResourceString reason) {
		this.activity.channelAurasAction = null;
		this.activity.showDialog(R.string.rentatix_networkError);
	}

}
