// Host patch (test scope), not app code: Robolectric stands in for ActivityGroup, TabActivity and
// TabHost with shadows of its own: the ActivityGroup's current activity is only what a test sets,
// getTabHost() hands back a new TabHost that is not the one on screen, and the TabHost starts no tab
// content. These shadows take their place and add nothing, so Android's own code runs: a tab given
// an Intent is started through the activity's LocalActivityManager (ShadowLocalActivityManager) when
// it is selected, the first tab too, and its window is shown in the tab content. ActivityGroups (the
// organizer's tabs, channel info, Me, Find) build their managed dialogs as ShadowManagedDialogActivity
// does for other screens, through onCreateDialog(int, Bundle) and onPrepareDialog(int, Dialog, Bundle).
package com.rentatix.natives;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(ActivityGroup.class)
public class ShadowActivityGroupHost extends ShadowManagedDialogActivity {

	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivityGroupHost {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
