/*
 * Starts deleting one aura: it shows dialog 10, builds a RemoveAuraAction carrying an
 * AuraDeleteCallback and hands the action to the shared DataManager. The position is kept only for
 * the callback, which removes that index from the activity's list.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.RemoveAuraAction;
import com.rentatix.rentatix.application.DataManager;

final class AuraDeleteRunnable implements Runnable {

	final ChannelInfoActivity activity;
	final int position;
	final Aura aura;

	AuraDeleteRunnable(ChannelInfoActivity activity, int position, Aura aura) {
		this.activity = activity;
		this.position = position;
		this.aura = aura;
	}

	@Override
	public void run() {
		this.activity.showDialog(10);
		AuraDeleteCallback callback = new AuraDeleteCallback(this);
		// Stored in removeAuraAction; the callback clears it.
		this.activity.removeAuraAction = new RemoveAuraAction(
				this.aura, callback);
		// The field is assigned before execute, so the callback always has a non-null action to
		// clear.
		DataManager.getInstance().execute(this.activity.removeAuraAction);
	}

}
