/*
 * Runnable that defers a delete request for one aura: when run, it passes the activity, the aura
 * and its list position to ChannelInfoActivity.confirmDeleteAura.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;

final class ChannelInfoAuraTask implements Runnable {
	
	final ChannelInfoActivity activity;
	final Aura aura;
	final int position;

	ChannelInfoAuraTask(ChannelInfoActivity activity, Aura aura, int position) {
		this.activity = activity;
		this.aura = aura;
		this.position = position;
	}

	@Override
	public void run() {
		ChannelInfoActivity.confirmDeleteAura(this.activity, this.aura, this.position);
	}

}
