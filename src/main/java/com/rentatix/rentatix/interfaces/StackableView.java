package com.rentatix.rentatix.interfaces;

/**
 * A view in the tracking screen's view stack. State 0 means the stack shows it.
 */
public interface StackableView {
	int getStackState();

	void show();

	void hide();
}
