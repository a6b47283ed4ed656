/*
 * Starts MoveAuraActivity inside the current tab group and passes the aura as the auraBeingMoved
 * extra; that putExtra overload compiles only because Aura is Serializable or Parcelable.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Intent;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

final class MoveAuraLauncher implements Runnable {
	
	final ChannelInfoActivity activity;
	final Aura aura;

	MoveAuraLauncher(ChannelInfoActivity activity, Aura aura) {
		this.activity = activity;
		this.aura = aura;
	}

	@Override
	public void run() {
		final Intent intent = new Intent(SimpleTabGroup.getTabContext(this.activity), MoveAuraActivity.class);
		intent.putExtra("auraBeingMoved", this.aura);
		SimpleTabGroup.getTabGroup(this.activity).startSubActivity(intent, false, null);
	}

}
