package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

final class BalloonClickListener
        implements View.OnClickListener {
    final MapBalloonView balloon;
    final int tabFrom;

    BalloonClickListener(MapBalloonView balloon, int tabFrom) {
        this.balloon = balloon;
        this.tabFrom = tabFrom;
    }

    /**
     * Opens channel info inside the current tab group, passing the channel id and the originating
     * tab, then hides the balloon. The balloon's context must be an Activity.
     */
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("channelIdString", this.balloon.channelId);
        bundle.putBoolean("isfrommap", true);
        bundle.putInt("TabFrom", this.tabFrom);
        SimpleTabGroup.getTabGroup((Activity) this.balloon.getContext()).startTab(ChannelInfoActivity.class, bundle);
        this.balloon.setVisibility(View.GONE);
    }
}
