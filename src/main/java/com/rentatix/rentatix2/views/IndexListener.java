/*
 * Declares a callback that receives the integer index of a selected item.
 */
package com.rentatix.rentatix2.views;

public interface IndexListener
{
    void onIndexSelected(int index);
}
