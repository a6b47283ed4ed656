/*
 * Click handler that runs the move action supplied through AuraCellView.setMenuActions each time
 * the move button is tapped.
 */
package com.rentatix.rentatix2.views;

import android.view.View;

final class MoveClickListener implements View.OnClickListener
{
    final Runnable action;
    final AuraCellView view;
    
    MoveClickListener(AuraCellView view, Runnable action) {
        this.view = view;
        this.action = action;
    }
    
    @Override
    public final void onClick(View view) {
        this.action.run();
    }
}
