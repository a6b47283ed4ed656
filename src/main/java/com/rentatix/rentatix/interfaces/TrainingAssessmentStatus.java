package com.rentatix.rentatix.interfaces;

/**
 * The tracker's verdict on a frame offered as a trigger picture.
 */
public enum TrainingAssessmentStatus {
    kValid,
    kInvalid;

    /**
     * @param value the native assessment result: 0 valid, anything else invalid
     */
    public static TrainingAssessmentStatus fromInt(int value) {
        return value == 0 ? kValid : kInvalid;
    }
}
