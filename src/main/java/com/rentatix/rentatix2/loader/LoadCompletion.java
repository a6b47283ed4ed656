package com.rentatix.rentatix2.loader;

/** Drops a finished batch's names from the loader's pending loads. */
final class LoadCompletion implements ResultCallback {
    final GridLoader loader;

    LoadCompletion(GridLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(BatchJob task) {
        for (String name : task.getNames()) {
            if (name != null) {
                loader.pendingLoads.remove(name);
            }
        }
    }
}
