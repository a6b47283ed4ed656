package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentatix.rentatix.R;

public final class ActivityUtils
{
    /**
     * Must run before the activity sets its content view, or requestWindowFeature throws. 1 is
     * FEATURE_NO_TITLE and 1024 is FLAG_FULLSCREEN.
     */
    public static void setFullScreen(Activity activity) {
        activity.requestWindowFeature(1);
        activity.getWindow().setFlags(1024, 1024);
    }
    
    /**
     * Does nothing if the nav bar or its title text is absent. Selecting the text lets a marquee
     * ellipsis scroll.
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
     * Does nothing if the nav bar is absent.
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
