/*
 * Shows and hides a tree of views: StackableView children decide for themselves through show and
 * hide, other ViewGroups are walked recursively, and plain views are set VISIBLE or GONE.
 * updateVisibility drives this from each stackable child's getStackState, and showOnly hides the
 * whole tree before showing one view.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentatix.rentatix.interfaces.StackableView;

/**
 * This class shows and hides its child views as a stack, recursing into nested groups and
 * deferring to views that implement StackableView
 */
public class ViewStackController extends FrameLayout implements StackableView
{

    
    public ViewStackController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ViewStackController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	private void showView(final View view)
	{
		if (view != null)
		{
			if (view instanceof StackableView) {
				((StackableView) view).show();
			} else if (view instanceof ViewGroup) {
				showGroup((ViewGroup)view);
			} else {
				view.setVisibility(VISIBLE);
			}
		}
	}

	private void showGroup (final ViewGroup group)
	{
		for(int i=0; i < group.getChildCount(); i++)
		{
			showView(group.getChildAt(i));
		}
		if(group.getVisibility() != VISIBLE)
		{
			group.setVisibility(VISIBLE);
		}
	}


	private void hideView (final View view)
	{
		if(view != null) {
			if (view instanceof StackableView) {
				((StackableView) view).hide();
			} else if (view instanceof ViewGroup) {
				hideGroup((ViewGroup) view);
			} else {
				view.setVisibility(GONE);
			}
		}
	}

	private void hideGroup (final ViewGroup group) {
		for (int i=0; i < group.getChildCount(); i++)
		{
			hideView(group.getChildAt(i));
		}
		// A group is set GONE only when it has a background; one without a background stays
		// visible with its children hidden.
		if (group.getBackground() != null) {
			group.setVisibility(GONE);
		}
	}

	/** hides all elements in this container, then shows the specified view*/
	public final void showOnly(final int viewId)
	{
		hideGroup(this);

		// findViewById can also match this view itself; an unknown id gives null, which showView
		// ignores, leaving everything hidden.
		final View view = findViewById(viewId);
		showView(view);
	}

	/** shows or hides the elements in this container according to their stack states*/
	public void updateVisibility()
	{
		for( int i=0; i < this.getChildCount(); i++)
		{
			final View view = this.getChildAt(i);
			// Nested controllers are tested before StackableView, which they also implement, so
			// they update their own children instead of being shown whole; children that are not
			// stackable are always hidden.
			if (view instanceof ViewStackController) {
				((ViewStackController) view).updateVisibility();
			} else if (view instanceof StackableView)
			{
				final StackableView stackableView = ((StackableView)view);
				if( stackableView.getStackState() == VISIBLE)
				{
					showView(view);
				}
				else
				{
					hideView(view);
				}
			}
			else
				hideView(view);
		}
		requestLayout();
	}



	@Override
	public final void show() {
		showGroup(this);
	}

	@Override
	public final void hide() {
		hideGroup(this);
	}

	@Override
	public final int getStackState() {
		return VISIBLE;
	}
}
