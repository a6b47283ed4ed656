package com.rentatix.rentatix2.organizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host support: Robolectric cannot launch the embedded child activities of an ActivityGroup
 * (LocalActivityManager goes through ActivityThread.startActivityNow), which the organizer's tab
 * groups, channel info and Me tab use. This shadow starts each child with Robolectric, gives it its
 * group as parent and hands back its window, as the device does; a child started again under the same
 * id is the running one.
 */
@Implements(LocalActivityManager.class)
public class LocalActivityManagerShadow {
	private Activity parent;
	private final Map<String, ActivityController<? extends Activity>> children =
			new LinkedHashMap<String, ActivityController<? extends Activity>>();
	private String currentId;

	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
		this.parent = parent;
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> child = children.get(id);
		if (child == null) {
			child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent);
			shadowOf(child.get()).setParent(parent);
			child.create().start().postCreate(null).resume();
			children.put(id, child);
		}
		currentId = id;
		return child.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		final ActivityController<? extends Activity> child = children.get(id);
		return child == null ? null : child.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null ? null : getActivity(currentId);
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		final ActivityController<? extends Activity> child = children.remove(id);
		if (child == null) {
			return null;
		}
		child.pause().stop().destroy();
		if (id.equals(currentId)) {
			currentId = null;
		}
		return child.get().getWindow();
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected Bundle saveInstanceState() {
		return null;
	}

	@Implementation
	protected void dispatchResume() {
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
	}

	@Implementation
	protected void dispatchStop() {
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
	}

	@Implementation
	protected void removeAllActivities() {
		children.clear();
		currentId = null;
	}
}
