package com.rentatix.rentatix.application;

/**
 * Where the background aura sync stands.
 */
public enum AuraSyncState {
    NOT_SYNCED,
    CHECKING,
    IN_PROGRESS,
    COMPLETE
}
