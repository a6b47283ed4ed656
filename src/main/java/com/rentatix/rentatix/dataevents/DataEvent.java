package com.rentatix.rentatix.dataevents;

/**
 * A request from the native tracker for data it needs (built by the native side).
 */
public abstract class DataEvent {
}
