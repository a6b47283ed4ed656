package com.rentatix.rentatix2.loader;

/** Told when the contents of an IndexedStore change. */
public interface ChangeListener<T> {
    void onChanged();
}
