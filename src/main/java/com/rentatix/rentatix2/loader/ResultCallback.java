package com.rentatix.rentatix2.loader;

/**
 * Receives the finished batch job once a result for a resource is available.
 */
public interface ResultCallback {

    /** Invoked when a result is available for a particular resource.
     *  @param task  The completed task.
     */
    void onResult(BatchJob task);
    
}
