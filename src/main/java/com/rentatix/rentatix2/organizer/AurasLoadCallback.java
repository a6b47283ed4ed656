/*
 * Applies the loaded channels and auras to MeActivity. It reads a map with the keys "channels",
 * "publicAuras" and "privateAuras" and sorts the channels into the activity's default-channel
 * fields and per-mode lists. It stores the aura lists per mode, then either draws them on the map
 * view or records that they are waiting, and it rebuilds the grid adapter. Both outcomes clear
 * logonSyncAction and hide the My Auras loading indicator.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

import java.util.List;
import java.util.Map;

/**
 * Callback invoked when auras and channels have been retrieved.
 */
final class AurasLoadCallback implements ActionCallback {
    final MeActivity activity;

    AurasLoadCallback(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished(DataManagerAction action, Object data) {
        // The data must be a Map, or this cast throws ClassCastException.
        final Map<Object, Object> map = (Map<Object, Object>) data;

        activity.logonSyncAction = null;

        List<Channel> channels = (List<Channel>)map.get("channels");
        // A null channel list skips sorting altogether. A later default channel of the same
        // privacy replaces an earlier one. A channel whose privacy is neither PRIVATE nor PUBLIC
        // is dropped.
        if(channels != null) for(Channel channel : channels) {
            if(channel.isA2DefaultChannel() && channel.getPrivacy() == ChannelPrivacy.PRIVATE) {
                activity.privateChannel = channel;
            } else if(channel.isA2DefaultChannel() && channel.getPrivacy() == ChannelPrivacy.PUBLIC) {
                activity.publicChannel = channel;
            } else if(channel.getPrivacy() == ChannelPrivacy.PRIVATE) {
                (activity.channelsByMode.get(MeActivity.MY_AURAS_MODE.PRIVATE)).add(channel);
            } else if(channel.getPrivacy() == ChannelPrivacy.PUBLIC) {
                (activity.channelsByMode.get(MeActivity.MY_AURAS_MODE.PUBLIC)).add(channel);
            }
        }
        List<Aura> publicAuras = (List<Aura>)map.get("publicAuras");
        // The lists are stored exactly as the map holds them, so a missing key stores null for
        // that mode.
        activity.aurasByMode.put(MeActivity.MY_AURAS_MODE.PUBLIC, publicAuras);
        List<Aura> privateAuras = (List<Aura>)map.get("privateAuras");
        activity.aurasByMode.put(MeActivity.MY_AURAS_MODE.PRIVATE, privateAuras);
        activity.hideLoading(MeActivity.PROFILE_MODE.MY_AURAS);
        // 100: view still being created, 101: data loaded before the view, 102: auras shown
        if(activity.mapViewState == 100 || activity.mapViewState == 102) {
            // With mode NONE nothing is drawn, but the state still moves to 102.
            if(activity.myAurasMode != MeActivity.MY_AURAS_MODE.NONE) {
                activity.updateMapAuras(activity.aurasByMode.get(activity.myAurasMode));
            }
            activity.mapViewState = 102;
        } else {
            // State 101 leaves the drawing to LoadViewCallback, which calls setAuras once the map
            // view is shown.
            activity.mapViewState = 101;
        }
        // A new adapter is set on every load, so the grid reads the newly stored lists.
        activity.myAurasGrid.setAdapter(new OverlaysGridAdapter(activity));
        ((OverlaysGridAdapter)activity.myAurasGrid.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public final void onFailed(DataManagerAction action, ResourceString error) {
        // On failure aurasByMode and mapViewState stay as they were.
        activity.logonSyncAction = null;
        activity.showDialog(R.string.rentatix_error_dialog);
        activity.hideLoading(MeActivity.PROFILE_MODE.MY_AURAS);
    }
}
