/*
 * Declares a single no-argument callback, onTriggered, for signalling that an action fired.
 */
package com.rentatix.rentatix2.views;

public interface ActionListener
{
    void onTriggered();
}
