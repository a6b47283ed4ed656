package com.rentatix.rentatix2.loader;

/** Decides whether an item belongs to a filtered view of an IndexedStore. */
public interface Filter<T> {
    boolean accept(T item);
}
