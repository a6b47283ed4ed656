package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

public class MeTab extends SimpleTabGroup {

	/**
	 * Makes MeActivity the root of this tab.
	 */
	@Override
	protected final Class<?> getRootClass() {
		return MeActivity.class;
	}

}
