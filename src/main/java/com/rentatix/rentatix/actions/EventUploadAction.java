/*
 * Uploads locally recorded events in two stages that share pendingEvents and repository. execute
 * loads active auras into UsageEventsUploadCallback, which posts usage events. Aura stats are then
 * loaded into ErrorEventsUploadCallback, which posts error events. Each posted batch is saved back
 * before the next step, and an empty batch skips its post.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.AugmentationSource;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.repository.DatabaseManager;

import java.util.List;

public final class EventUploadAction extends DataManagerAction {
    final Callback errorCallback = new ErrorEventsUploadCallback(this);
    DatabaseManager repository;
    final Callback errorSuccess = new ErrorEventsUploadSuccess(this);
    List<AugmentationSource> pendingEvents;
    private final Callback usageCallback = new UsageEventsUploadCallback(this);
    final Callback usageSuccess = new UsageEventsUploadSuccess(this);

    @Override
    public final void onFinished(DataManagerAction source, Object result) {
    }

    @Override
    public final void onFailed(DataManagerAction source, ResourceString actionError) {
    }

    public EventUploadAction() {
        this((byte) 0);
    }

    private EventUploadAction(byte unusedMarker) {
        super(null);
    }

    @Override
    protected final void execute() {
        // Stored in the field because every stage callback reads the repository through it.
        repository = dataManager.getRepository();
        repository.loadActiveAuras(usageCallback);
    }
}
