/*
 * Turns a GridLoader's queued requests into one BatchJob on the loader's executor. It copies the
 * loader's task, callback and name arrays and submits a job built from those copies. It then maps
 * each queued name to the shared BatchFuture in pendingLoads, calls GridLoader.releaseBatch, and
 * empties the loader's arrays for the next batch.
 */
package com.rentatix.rentatix2.loader;

import java.util.Arrays;

/** Helper task responsible for locking down resources involved in a batch request, and submitting the batch */
final class BatchSubmitter implements Runnable {
    
    /** Allows access to outer containers */
    final GridLoader loader;

    /** Instantiates a submitter using the parent instance's containers */
    BatchSubmitter(GridLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // With no queued requests nothing is submitted and the arrays are left as they are.
        if (loader.count != 0) {
            
            LoadCompletion callback = new LoadCompletion(loader);
            
            final RequestSlot[] requests = new RequestSlot[loader.tasks.length];
            final ResultSlot[] callbacks = new ResultSlot[loader.callbacks.length];
            final String[] names = new String[loader.names.length];
            
            // The copies are taken before the fill at the end, so the job keeps its inputs after
            // the loader's arrays are nulled.
            System.arraycopy(loader.tasks, 0, requests, 0, loader.tasks.length);
            System.arraycopy(loader.callbacks, 0, callbacks, 0, loader.callbacks.length);
            System.arraycopy(loader.names, 0, names, 0, loader.names.length);
            
            final BatchFuture future = new BatchFuture(
                    loader.executor.submit(new BatchJob(requests, callbacks, names, loader.count, callback)),
                    loader.count);
            
            for (int i = 0; i < loader.count; i++) {
                loader.pendingLoads.put(loader.names[i], future);
            }
            
            GridLoader.releaseBatch(loader);
            
            Arrays.fill(loader.tasks, null);
            Arrays.fill(loader.names, null);
            Arrays.fill(loader.callbacks, null);
        }
    }
    
}
