/*
 * Hands one augmentation source to the repository. A source that is an AugmentationEvent2 is
 * recorded as an event; any other source is processed as an item. Both report back through a
 * result forwarder bound to this action. The action is built with no caller callback, and its own
 * finished and failed handlers are empty.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.AugmentationSource;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent2;

public final class EventSubscribeAction extends DataManagerAction {
    private final AugmentationSource target;

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    public final void onFinished(DataManagerAction source, Object result) {
    }

    public EventSubscribeAction(AugmentationSource augmentationSource) {
        this(augmentationSource, (byte) 0);
    }

    /**
     * The public constructor delegates here with a marker byte that is ignored.
     */
    private EventSubscribeAction(AugmentationSource augmentationSource, byte unusedMarker) {
        super(null);
        this.target = augmentationSource;
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void execute() {
        // The type check picks the repository call, so an event is never passed to processItem.
        if (this.target instanceof AugmentationEvent2) {
            dataManager.getRepository().recordEvent((AugmentationEvent2) this.target, new ActionResultForwarder(this));
        } else {
            dataManager.getRepository().processItem(this.target, new ActionResultForwarder(this));
        }
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    public final void onFailed(DataManagerAction source, ResourceString error) {
    }
}
