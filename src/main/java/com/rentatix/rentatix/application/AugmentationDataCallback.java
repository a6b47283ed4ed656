/*
 * Download callback for one augmentation's data. On success it hands the bytes, together with the
 * AugmentationDataRequired request, to the loader for decoding; on failure it reports the
 * augmentation id and forceRefresh flag back to the loader.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DownloadFileAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.dataevents.AugmentationDataRequired;

final class AugmentationDataCallback extends DownloadFileAction
{

    final AugmentationDataLoader loader;
    final AugmentationDataRequired dataRequired;
    final String augmentationId;
    final boolean forceRefresh;

    /**
     * url and retryLong go to DownloadFileAction. id and refresh are kept only to pass back to
     * reportError on failure.
     */
    AugmentationDataCallback(AugmentationDataLoader dataLoader, String url, boolean retryLong, AugmentationDataRequired required, String id, boolean refresh)
    {
        super(url, retryLong);
        loader = dataLoader;
        dataRequired = required;
        augmentationId = id;
        forceRefresh = refresh;
    }

    @Override
    public final void onFinished(DataManagerAction<byte[]> source, byte[] result)
    {
                // source is not consulted; the decoded result is tied to the request stored at
                // construction.
                loader.decodeImageData(dataRequired, result);
    }

    @Override
    public final void onFailed(DataManagerAction<byte[]> source, ResourceString error)
    {
        loader.reportError(augmentationId, forceRefresh);
    }
}
