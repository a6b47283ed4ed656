package com.rentatix.rentatix.interfaces;

/**
 * Told the assessment of each frame while the tracker is in assessing mode (main thread).
 */
public interface TrackerAssessmentListener {
    void onAssessment(TrainingAssessmentStatus status);
}
