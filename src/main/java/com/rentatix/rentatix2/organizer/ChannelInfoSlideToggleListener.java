package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

import com.rentatix.rentatix2.loader.DisplayUtils;

final class ChannelInfoSlideToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final ChannelInfoActivity activity;
	
	ChannelInfoSlideToggleListener(ChannelInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean mapVisible) {
		// display the correct panel if the display mode changes
		if (mapVisible) {
			// show the map page and prevent the user from clicking the toggle again
			buttonView.setClickable(false);
			this.activity.flipper.showPage(1);

		} else {
			
			buttonView.setClickable(false);
			// Makes ChannelInfoTouchListener swallow touches until the slide ends.
			this.activity.scrolledDown = true;
			this.activity.scrollView.setScrollDisabled(true);
			
			// animate the scroll view back
			int tolerance = (int) DisplayUtils.dpToPx(this.activity.getResources(), 5);
			// Slides back to the saved position, capped by the same clamp as the header listeners:
			// header height minus toolbar minus 5 dp.
			ScrollAnimation s = new ScrollAnimation(
					this.activity,
					-this.activity.scrollView.getLastScrollY(),
					Math.min(
							this.activity.savedScrollY,
							this.activity.contentLayout.getLayoutParams().height
									- (tolerance + this.activity.purpleToolbar.getHeight())));
			// show the first page once the animation ends
			s.setAnimationListener(new SlideAnimationListener(this));
			this.activity.scrollView.startAnimation(s);
		}
	}
	
	
}
