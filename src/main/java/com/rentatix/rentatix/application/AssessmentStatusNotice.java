/*
 * Runnable that carries one training assessment status from the tracker to each of its registered
 * assessment listeners.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.interfaces.TrackerAssessmentListener;
import com.rentatix.rentatix.interfaces.TrainingAssessmentStatus;

/**
 * Tells the tracker's assessment listeners the verdict on a frame (posted to the main thread).
 */
final class AssessmentStatusNotice implements Runnable {
    final Tracker tracker;
    final TrainingAssessmentStatus status;

    AssessmentStatusNotice(Tracker tracker, TrainingAssessmentStatus status) {
        this.tracker = tracker;
        this.status = status;
    }

    @Override
    public final void run() {
        // Iterates under the tracker's listener lock, so no other code holding that lock can
        // change the listener list during the loop.
        synchronized (this.tracker.trackerAssessmentListenerLock) {
            for (TrackerAssessmentListener listener : this.tracker.trackerAssessmentListeners) {
                listener.onAssessment(this.status);
            }
        }
    }
}
