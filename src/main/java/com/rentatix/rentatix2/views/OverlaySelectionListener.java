/*
 * Callback that receives the overlay chosen when an overlay details view is clicked.
 */
package com.rentatix.rentatix2.views;

import com.rentatix.rentatix.addaura.Overlay;

public interface OverlaySelectionListener
{
    void onOverlaySelected(Overlay overlay);
}
