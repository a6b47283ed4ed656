package com.rentatix.rentatix2.loader;

/**
 * One batch of up to three loads: loads each bitmap in turn and hands it to its result slot, then
 * reports the finished batch.
 */
public final class BatchJob implements Runnable {
    private final RequestSlot[] requests;
    private final ResultSlot[] results;
    private final String[] names;
    private final int count;
    private final ResultCallback callback;

    BatchJob(RequestSlot[] requests, ResultSlot[] results, String[] names, int count, ResultCallback callback) {
        this.requests = requests;
        this.results = results;
        this.names = names;
        this.count = count;
        this.callback = callback;
    }

    BatchJob(RequestSlot[] requests, ResultSlot[] results, String[] names, int count, ResultCallback callback,
            byte unused) {
        this(requests, results, names, count, callback);
    }

    /** Names of the requests in this batch. */
    public String[] getNames() {
        String[] batchNames = new String[count];
        System.arraycopy(names, 0, batchNames, 0, count);
        return batchNames;
    }

    @Override
    public void run() {
        for (int i = 0; i < count; i++) {
            results[i].onBitmapLoaded(requests[i].loadBitmap());
        }
        callback.onResult(this);
    }
}
