/*
 * Sends a message action for one augmentation and routes its outcome to static helpers on
 * AugmentationDataLoader. On success, the result string goes to copyTempFileData together with the
 * stored data-required event. On failure, the augmentation id and cached flag go to reportError,
 * and the error argument itself is not passed on.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.actions.SendMessageAction;
import com.rentatix.rentatix.dataevents.AugmentationDataRequired;

final class AugmentationFetchTask extends SendMessageAction {
    final AugmentationDataLoader loader;
    final AugmentationDataRequired dataRequired;
    final String augmentationId;
    final boolean cached;

    /**
     * The url, data and allowChunking arguments go to the SendMessageAction superclass, and the
     * other arguments are kept only for the two callbacks.
     */
    AugmentationFetchTask(AugmentationDataLoader loader, String url, String data, boolean allowChunking, AugmentationDataRequired dataRequired, String augmentationId, boolean cached) {
        super(url, data, allowChunking);
        this.loader = loader;
        this.dataRequired = dataRequired;
        this.augmentationId = augmentationId;
        this.cached = cached;
    }


    @Override
    public final void onFinished(DataManagerAction<String> action, String result) {
        AugmentationDataLoader.copyTempFileData(this.dataRequired, result);
        return;
    }


    @Override
    public final void onFailed(DataManagerAction<String> action, ResourceString error) {
        AugmentationDataLoader.reportError(this.augmentationId, this.cached);
        return;
    }


}
