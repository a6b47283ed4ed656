/*
 * Tab button click handler. It makes the clicked view unclickable, lets ChannelInfoActivity
 * prepare the switch, then asks the OrganizerTabActivity that owns the current tab group to finish
 * with a tab result.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.views.GothamButton;

final class ChannelInfoTabClickListener implements View.OnClickListener {

	private final ChannelInfoActivity activity;
	private final GothamButton button;

	ChannelInfoTabClickListener(ChannelInfoActivity activity, GothamButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		// disable this button to prevent double click
		v.setClickable(false);
		ChannelInfoActivity.prepareTabSwitch(this.activity);
		SimpleTabGroup group = SimpleTabGroup.getTabGroup(activity);
		OrganizerTabActivity parent = (OrganizerTabActivity) group.getParent();
		parent.finishWithTabResult();
		// Re-enables the stored button, which need not be the clicked view v.
		this.button.setClickable(true);
	}

}
