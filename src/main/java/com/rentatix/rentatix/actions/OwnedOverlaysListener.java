/*
 * Collects each page of owned overlays into the action's list, building a new Overlay from every
 * mapped document, and then either delivers the list or asks for the next page.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.request.Callback;

import java.util.ArrayList;
import java.util.List;

final class OwnedOverlaysListener implements Callback {
    final OwnedOverlaysAction action;

    OwnedOverlaysListener(OwnedOverlaysAction ownedOverlaysAction) {
        this.action = ownedOverlaysAction;
    }

    @Override
    public final void onError(int code) {
        this.action.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        List<OverlayItem2> list = ((OverlayPage) result).results;
        // Created on the first page, so later pages append to the same list.
        if (this.action.overlays == null) {
            this.action.overlays = new ArrayList();
        }
        for (OverlayItem2 item : list) {
            this.action.overlays.add(new Overlay(item.result));
        }
        // A short page means everything has been fetched; otherwise request the next page.
        if (list.size() < 20) {
            // For example, 45 overlays arrive as pages of 20, 20 and 5, and the third page
            // delivers all 45; exactly 40 needs a third, empty page before delivery.
            this.action.deliverResult(this.action.overlays);
        } else {
            this.action.execute();
        }
    }
}
