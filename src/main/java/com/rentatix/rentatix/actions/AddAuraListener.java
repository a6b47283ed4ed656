/*
 * Bridges an add-aura action's callbacks: a finished list result is saved as channels through the
 * repository, with the action's tag listener, and a failure reports the error's resource id.
 */
package com.rentatix.rentatix.actions;

import java.util.List;

final class AddAuraListener implements ActionCallback {
    final AddAuraAction action;

    AddAuraListener(AddAuraAction addAuraAction) {
        this.action = addAuraAction;
    }

    @Override
    public final void onFinished(DataManagerAction source, Object result) {
        List list = (List) result;
        this.action.dataManager.getRepository().saveChannels(list, this.action.tagListener);
    }

    @Override
    public final void onFailed(DataManagerAction source, ResourceString error) {
        this.action.reportError(error.getResId());
    }
}
