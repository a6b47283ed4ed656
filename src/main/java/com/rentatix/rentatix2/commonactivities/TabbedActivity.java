package com.rentatix.rentatix2.commonactivities;

import android.content.Intent;

/**
 * An activity shown as a tab inside a SimpleTabGroup; it gets the results the group receives.
 */
public interface TabbedActivity {
    void onTabResult(int requestCode, int resultCode, Intent data);
}
