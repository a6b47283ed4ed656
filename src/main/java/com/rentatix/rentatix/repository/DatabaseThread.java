package com.rentatix.rentatix.repository;

import android.os.Handler;
import android.os.Looper;

/**
 * The thread that runs the database tasks, one at a time, from its looper.
 */
final class DatabaseThread extends Thread
{
    private final DatabaseManager manager;

    DatabaseThread(final DatabaseManager manager, final String name)
    {
        super(name);
        this.manager = manager;
    }

    @Override
    public void run()
    {
        Looper.prepare();
        manager.backgroundHandler = new Handler();
        Looper.loop();
    }
}
