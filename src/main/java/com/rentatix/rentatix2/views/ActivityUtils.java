/*
 * Static helpers for activities: one makes the window full screen with no title bar, and two
 * overloads write a title into the text view held by the top navigation bar, doing nothing when
 * the activity has no such bar.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentatix.rentatix.R;

public final class ActivityUtils
{
    /**
     * Must run before the activity sets its content view, or requestWindowFeature throws.
     */
    public static void setFullScreen(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    /**
     * Looks for the title view only inside the top bar, and leaves the title unchanged if either
     * the bar or the title view is missing.
     */
    public static void setTitle(Activity activity, int resId) {
        final ViewGroup viewGroup = (ViewGroup)activity.findViewById(R.id.rentatix_topnavbar);
        if (viewGroup != null) {
            final TextView textView = (TextView)viewGroup.findViewById(R.id.rentatix_activity_title_text);
            if (textView != null) {
                textView.setText(resId);
                textView.setSelected(true);
            }
        }
    }
    
    /**
     * Here the title view must exist once the bar is found, because it is used without a check.
     */
    public static void setTitle(Activity activity, String text) {
        final ViewGroup viewGroup = (ViewGroup)activity.findViewById(R.id.rentatix_topnavbar);
        if (viewGroup != null) {
            final TextView textView = (TextView)viewGroup.findViewById(R.id.rentatix_activity_title_text);
            textView.setText(text);
            textView.setSelected(true);
        }
    }
}
