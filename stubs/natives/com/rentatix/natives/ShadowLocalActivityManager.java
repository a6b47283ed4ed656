// Host patch (test scope), not app code: Robolectric cannot launch the embedded child activities of
// an ActivityGroup (LocalActivityManager goes through ActivityThread.startActivityNow), which the
// organizer's tab groups, channel info, the Me tab and the maps use. This shadow starts each child
// with Robolectric, gives it its group as parent and hands back its window, as the device does; a
// child started again under the same id is the running one. As on a device, switching to another
// child pauses the one left, a child is resumed while its group is, and the group's pause and resume
// reach its current child; the group's destroy ends all its children.
package com.rentatix.natives;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	private Activity parent;
	private final Map<String, ActivityController<? extends Activity>> children =
			new LinkedHashMap<String, ActivityController<? extends Activity>>();
	private String currentId;
	private boolean resumed;

	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
		this.parent = parent;
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		if (!id.equals(currentId)) {
			pause(children.get(currentId));
		}
		ActivityController<? extends Activity> child = children.get(id);
		if (child == null) {
			child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent);
			shadowOf(child.get()).setParent(parent);
			child.create().start().postCreate(null);
			children.put(id, child);
		}
		currentId = id;
		if (resumed) {
			resume(child);
		}
		return child.get().getWindow();
	}

	private static void pause(ActivityController<? extends Activity> child) {
		if (child != null && child.get().isResumed()) {
			child.pause();
		}
	}

	private static void resume(ActivityController<? extends Activity> child) {
		if (child != null && !child.get().isResumed()) {
			child.resume();
		}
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
		pause(child);
		child.stop().destroy();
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
		resumed = true;
		resume(children.get(currentId));
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		resumed = false;
		pause(children.get(currentId));
	}

	@Implementation
	protected void dispatchStop() {
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (String id : new ArrayList<String>(children.keySet())) {
			destroyActivity(id, finishing);
		}
	}

	@Implementation
	protected void removeAllActivities() {
		children.clear();
		currentId = null;
	}
}
