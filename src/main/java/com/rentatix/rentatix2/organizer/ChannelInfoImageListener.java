/*
 * Image result listener for the activity: a loaded image is ignored, while a failure dismisses
 * dialog 2001 and then shows dialog 2002 in its place.
 */
package com.rentatix.rentatix2.organizer;

import android.graphics.Bitmap;

import com.rentatix.rentatix2.addaura.ImageResultListener;

final class ChannelInfoImageListener implements ImageResultListener {

	private final ChannelInfoActivity activity;

	ChannelInfoImageListener(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(Bitmap image) {
	}

	@Override
	public void onFailure() {
		this.activity.dismissDialog(2001);
		this.activity.showDialog(2002);
	}

}
