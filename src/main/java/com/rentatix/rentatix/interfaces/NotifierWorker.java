package com.rentatix.rentatix.interfaces;

/**
 * One notification that an EventDispatcher hands to each of its listeners.
 */
public interface NotifierWorker
{
    /** Notifies one listener; the listener is cast to the type the worker knows. */
    void dispatch(Object listener);
}
