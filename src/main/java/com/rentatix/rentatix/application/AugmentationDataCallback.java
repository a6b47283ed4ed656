package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DownloadFileAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.dataevents.AugmentationDataRequired;

/**
 * Downloads augmentation data and gives the bytes to the loader for decoding. On failure the
 * loader gets the augmentation id and the refresh flag.
 */
final class AugmentationDataCallback extends DownloadFileAction
{

    final AugmentationDataLoader loader;
    final AugmentationDataRequired dataRequired;
    final String augmentationId;
    final boolean forceRefresh;

    /**
     * s and flag go to DownloadFileAction. s1 and flag1 are kept only to pass back to reportError
     * on failure.
     */
    AugmentationDataCallback(AugmentationDataLoader augmentationdataloader, String s, boolean flag, AugmentationDataRequired augmentationdatarequired, String s1, boolean flag1)
    {
        super(s, flag);
        loader = augmentationdataloader;
        dataRequired = augmentationdatarequired;
        augmentationId = s1;
        forceRefresh = flag1;
    }

    @Override
    public final void onFinished(DataManagerAction<byte[]> actionbase, byte[] obj)
    {
        byte[] data = obj;
                loader.decodeImageData(dataRequired, data);
    }

    @Override
    public final void onFailed(DataManagerAction<byte[]> actionbase, ResourceString resourcestring)
    {
        Logger logger = log;
        String message = "Failed to retrieve data for augmentation: " + dataRequired.getAugmentationId();
        loader.reportError(augmentationId, forceRefresh);
    }
}
