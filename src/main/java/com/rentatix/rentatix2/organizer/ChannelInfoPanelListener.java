package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix2.views.FlipperListener;

final class ChannelInfoPanelListener implements FlipperListener {
	
	final ChannelInfoActivity activity;
	
	ChannelInfoPanelListener(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShow() {
		// The map is ready: its progress bar gives way to it (the grid stays on the first page).
		this.activity.mapProgress.setVisibility(View.GONE);
		// From now on setAuras hands every new list to the map.
		this.activity.mapReady = true;
  	  	this.activity.aurasMapView.setVisibility(View.VISIBLE);
  	  	// Uses the auras already loaded, otherwise starts a load.
  	  	if (this.activity.aurasLoaded) {
  	  		// if we've already finished our data load, put it in the MapView
  	  		this.activity.aurasMapView.setAuras(this.activity.auras);
  	  	} else {
  	  		// otherwise, load the auras first
  	  		ChannelInfoActivity.loadChannelAuras(this.activity);
  	  	}
  	  	// Re-enables the toggle that ChannelInfoSlideToggleListener disabled.
  	  	this.activity.mapToggle.setClickable(true);
	}

	@Override
	public void onHide() {}

	@Override
	public void onReset() {}

}
