/*
 * Inflates a layout into this view when AppConfig.maxAuras is positive, passing that value to the
 * inflater as the layout resource, and otherwise starts the view GONE. The stack methods test the
 * same value, so a view without content never becomes visible through show(), and getStackState
 * makes ViewStackController.updateVisibility hide it.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.interfaces.StackableView;

/**
 * Shows custom content inflated from the configured layout, or stays hidden when none is set
 */
public class CustomContentView extends RelativeLayout implements StackableView {

    public CustomContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateContent(context);
    }

    public CustomContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        if (AppConfig.maxAuras > 0) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(AppConfig.maxAuras, this);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public final void show() {
        if (AppConfig.maxAuras > 0) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public final void hide() {
        setVisibility(GONE);
    }

    @Override
    public final int getStackState() {
        // INVISIBLE is simply a state other than VISIBLE, which updateVisibility treats as a
        // request to hide.
        return AppConfig.maxAuras > 0 ? VISIBLE
                : INVISIBLE;
    }
}
