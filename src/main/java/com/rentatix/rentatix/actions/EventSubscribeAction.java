package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.AugmentationSource;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent2;

/**
 * Records an augmentation event or processes another source in the local database; outcomes are
 * ignored.
 */
public final class EventSubscribeAction extends ActionBase {
    private final AugmentationSource target;

    /**
     * Empty so that a successful result triggers nothing further.
     */
    @Override // com.rentatix.rentatix.actions.ActionBase
    public final void onFinished(ActionBase actionBase, Object obj) {
    }

    public EventSubscribeAction(AugmentationSource augmentationSource) {
        this(augmentationSource, (byte) 0);
    }

    private EventSubscribeAction(AugmentationSource augmentationSource, byte b) {
        super(null);
        this.target = augmentationSource;
    }

    @Override // com.rentatix.rentatix.actions.ActionBase
    protected final void execute() {
        // Events go to recordAugmentationEvent; every other source type goes to processItem.
        if (this.target instanceof AugmentationEvent2) {
            dataManager.getDatabaseManager().recordAugmentationEvent((AugmentationEvent2) this.target, new ActionResultForwarder(this));
        } else {
            dataManager.getDatabaseManager().processItem(this.target, new ActionResultForwarder(this));
        }
    }

    /**
     * Empty, so a failure is dropped without being reported.
     */
    @Override // com.rentatix.rentatix.actions.ActionBase
    public final void onFailed(ActionBase actionBase, ResourceString resourceString) {
    }
}
