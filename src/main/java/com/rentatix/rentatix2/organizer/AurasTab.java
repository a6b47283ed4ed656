/*
 * Tab group whose root screen is AurasActivity, via getRootClass.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

public class AurasTab extends SimpleTabGroup {
	
	@Override
	protected final Class<?> getRootClass() {
		return AurasActivity.class;
	}

}
