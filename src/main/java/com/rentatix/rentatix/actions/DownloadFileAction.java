package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.BitmapRequest;

/** Action to download a file. */
public class DownloadFileAction extends DataManagerAction<byte[]> {

    /** API URL to download the file. */
    private final String url;

    /** Whether to retry several times on failure. */
    private final boolean retryLong;

    /**
     * @param url
     *            File URL
     * @param retryLong
     *            Retries on failure
     */
    public DownloadFileAction(String url, boolean retryLong) {
        // Passes a null callback, so the download result goes nowhere.
        this(url, retryLong, null);
    }

    /**
     * @param url
     *            File URL
     * @param retryLong
     *            Retries on failure
     * @param callback
     *            {@link ActionCallback} for the result of the action
     */
    public DownloadFileAction(String url, boolean retryLong, ActionCallback<byte[]> callback) {
        super(callback);
        this.url = url;
        this.retryLong = retryLong;
    }

    @Override
    protected final void execute() {
        // A BitmapRequest is used for any file; the result is delivered as a byte array.
        BitmapRequest request = new BitmapRequest(ServerType.PHONE, this.url);
        request.setCallback(new ActionResultForwarder(this));
        request.setRetryCount(this.retryLong ? 5 : 2);
        this.dataManager.getSessionManager().sendRequest(this.actionId, request);
    }
}
