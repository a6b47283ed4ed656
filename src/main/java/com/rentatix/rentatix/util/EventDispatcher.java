package com.rentatix.rentatix.util;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;

import com.rentatix.rentatix.interfaces.NotifierWorker;

/**
 * Keeps a list of listeners and hands each notification to them on the handler's thread.
 */
public class EventDispatcher<L>
{
    private final Handler handler;
    private final List<L> listeners = new ArrayList<L>();

    public EventDispatcher(final Handler handler)
    {
        this.handler = handler;
    }

    public void add(final L listener)
    {
        synchronized (listeners)
        {
            listeners.add(listener);
        }
    }

    public void remove(final L listener)
    {
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }

    /**
     * Posts the worker to the handler; it is then run once for every listener registered when it runs,
     * so a listener that removed itself on an earlier notification does not get this one.
     */
    public void dispatch(final NotifierWorker worker)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                final List<L> targets;
                synchronized (listeners)
                {
                    targets = new ArrayList<L>(listeners);
                }
                for (L listener : targets)
                {
                    worker.dispatch(listener);
                }
            }
        });
    }
}
