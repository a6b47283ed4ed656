package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

public class FindTab extends SimpleTabGroup {

	/**
	 * Makes FindActivity the root of this tab.
	 */
	@Override
	protected final Class<?> getRootClass() {
		return FindActivity.class;
	}

}
