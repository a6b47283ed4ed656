/*
 * Stores a fetched like count on one aura from the search results. On success, the Integer result
 * is written to the aura and a list refresh is scheduled, which RefreshScheduler merges with other
 * pending ones. On failure, the aura keeps its current count and no refresh is requested.
 */
package com.rentatix.rentatix2.loader;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

// action callback for search result likes request
final class AuraLikesCallback implements ActionCallback {
    final SearchController controller;

    private final Aura aura;

    public AuraLikesCallback(SearchController controller, Aura aura) {
        this.controller = controller;
        this.aura = aura;
    }

    @Override
    public final void onFinished(DataManagerAction action, Object result) {
        Integer response = (Integer) result;
        aura.setLikes(response);
        controller.refreshScheduler.schedule();
    }

    @Override
    public final void onFailed(DataManagerAction action, ResourceString failureReason) {
    }
}
