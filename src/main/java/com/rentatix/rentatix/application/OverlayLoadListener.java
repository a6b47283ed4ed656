/*
 * Adds each successfully loaded overlay to the data manager's tracker. Failures are ignored and
 * nothing is reported, and the stored loader reference is not read here.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.addaura.Overlay;

final class OverlayLoadListener
        implements ActionCallback<Overlay> {
    final AugmentationDataLoader loader;

    OverlayLoadListener(AugmentationDataLoader parent) {
        this.loader = parent;
    }


    @Override
    public final void onFinished(DataManagerAction action, Overlay result) {
        DataManager.getInstance().getTracker().addOverlay(result);
    }


    @Override
    public final void onFailed(DataManagerAction action, ResourceString error) {
    }


}
