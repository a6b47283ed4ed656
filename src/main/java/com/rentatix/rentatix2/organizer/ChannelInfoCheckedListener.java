/*
 * Check-change listener that copies the new checked state into the activity's loadingAuras flag
 * and then clears the auras grid selection, so no grid cell stays selected across the change.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

final class ChannelInfoCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	final ChannelInfoActivity activity;
	
	ChannelInfoCheckedListener(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		this.activity.loadingAuras = isChecked;
		
		// deselect grid row
		this.activity.aurasGridView.clearSelection();
		
	}
	
}
