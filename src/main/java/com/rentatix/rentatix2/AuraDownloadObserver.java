/*
 * Reports the outcome of an aura download to the user through the activity it was built with. On
 * completion, TYPE_MY results get a long toast with the aura's name formatted into the created
 * message, and TYPE_SHARED results get a fixed long toast. On failure, only TYPE_MY results show
 * the failure dialog. Every other type is ignored by both callbacks.
 */
package com.rentatix.rentatix2;

import android.widget.Toast;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.ObservableAura;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;

final class AuraDownloadObserver implements DownloadObserverCallback {
    final CustomTrackingActivity activity;

    AuraDownloadObserver(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadComplete(final ObservableAura result) {
        switch (result.getType()) {
            case TYPE_MY:
                activity.createToast(String.format(activity.getString(R.string.rentatix_auraCreated), result.getName()), Toast.LENGTH_LONG).show();
                break;
            case TYPE_SHARED:
                activity.createToast(activity.getString(R.string.rentatix_receivedSharedAnywhere), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDownloadFailed(ObservableAura result) {
        switch (result.getType()) {
            case TYPE_MY:
                activity.showDialog(R.string.rentatix_auraCreateFailed);
                break;
            default:
                break;
        }
    }
}
