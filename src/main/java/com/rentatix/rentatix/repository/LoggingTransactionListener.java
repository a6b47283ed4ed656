/*
 * Tags each SQLite transaction it is attached to with a caller-supplied label and a sequence
 * number from a shared counter. Its begin, commit and rollback callbacks do nothing.
 */
package com.rentatix.rentatix.repository;

import android.database.sqlite.SQLiteTransactionListener;

import com.rentatix.rentatix.application.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public final class LoggingTransactionListener implements SQLiteTransactionListener {
    private static final Logger log = new Logger("xact");
    /**
     * Atomic, so listeners created on different threads still get distinct ids, counted from 0.
     */
    private static final AtomicInteger counter = new AtomicInteger(0);

    private final String label;
    private final Integer transactionId;

    public LoggingTransactionListener(String label) {
        this.transactionId = counter.getAndIncrement();
        this.label = label;
    }

    @Override
    public final void onBegin() {
    }

    @Override
    public final void onCommit() {
    }

    @Override
    public final void onRollback() {
    }
}
