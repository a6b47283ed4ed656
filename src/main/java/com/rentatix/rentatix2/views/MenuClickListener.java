/*
 * Click handler that runs the action supplied through AuraCellView.setDeleteAction each time the
 * delete button is tapped.
 */
package com.rentatix.rentatix2.views;

import android.view.View;

final class MenuClickListener implements View.OnClickListener
{
    final Runnable action;
    final AuraCellView view;
    
    MenuClickListener(AuraCellView view, Runnable action) {
        this.view = view;
        this.action = action;
    }
    
    @Override
    public final void onClick(View view) {
        this.action.run();
    }
}
