/*
 * Click handler for an OverlayDetailsView that passes the view's overlay to its selection
 * listener. The listener is read at click time, and DelegateNotFoundException is thrown if none is
 * set.
 */
package com.rentatix.rentatix2.views;

import android.view.View;

import com.rentatix.rentatix2.exceptions.DelegateNotFoundException;

final class OverlayDetailsClickListener implements View.OnClickListener
{
    final OverlayDetailsView view;
    
    OverlayDetailsClickListener(OverlayDetailsView view) {
        this.view = view;
    }
    
    @Override
    public final void onClick(View view) {
        if (this.view.listener == null) {
            throw new DelegateNotFoundException("OverlayDetailsView");
        }
        this.view.listener.onOverlaySelected(this.view.overlay);
    }
}
