/*
 * Single-method callback that receives the new value whenever an index changes.
 */
package com.rentatix.rentatix2.views;

public interface IndexListener2 {
	void onIndexChanged(int newIndex);
}
