/*
 * Hosts a stack of child activities inside one tab, each started through the LocalActivityManager
 * under a timestamp id and displayed by setting its window's decor view as this activity's
 * content. onCreate pushes the class from getRootClass, startTab pushes more, and Back pops and
 * destroys the top child. Pausing while no startSubActivity launch is in progress trims the stack
 * back to the root, and onResume redisplays the top. Activity results go to the current child when
 * it is a TabbedActivity.
 */
package com.rentatix.rentatix2.commonactivities;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import java.util.Stack;

public abstract class SimpleTabGroup extends ActivityGroup {

    /**
     * Ids of the hosted children, with the root at the bottom and the displayed child on top.
     */
    Stack<String> tabStack;

    /**
     * True from startSubActivity until the next onResume, so the pause caused by that launch keeps
     * the stack intact.
     */
    private boolean startingActivity;

    public SimpleTabGroup() {
        startingActivity = false;
    }

    protected abstract Class<?> getRootClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabStack = new Stack<String>();
        // Extras of the intent that launched this group are handed to the root child.
        Bundle extras = this.getIntent().getExtras();
        startTab(getRootClass(), extras);
    }

    @Override
    protected void onPause() {
        if (!startingActivity) {
            // Destroys children from the top until only the root remains.
            while(tabStack.size() > 1) {
                removeTab(getLocalActivity(tabStack.peek()));
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redisplays the top child, which onPause may have reset to the root, before clearing the
        // flag set by startSubActivity.
        this.showTopTab();
        this.startingActivity = false;
    }

    public static SimpleTabGroup getTabGroup(Activity activity) {
        //Looks up to two levels above the parent for the enclosing tab group
        if (activity.getParent() == null) {
            // A top-level activity yields null, even when it is itself a SimpleTabGroup.
            return null;
        } else {
            if (activity instanceof SimpleTabGroup) {
                return (SimpleTabGroup)activity;
            } else if (activity.getParent() instanceof SimpleTabGroup) {
                return (SimpleTabGroup)activity.getParent();
            } else {
                Activity current = activity.getParent();
                // The loop checks at most two more ancestors, the grandparent and the
                // great-grandparent, and stops early at a top-level activity.
                int retries = 2;
                while(current.getParent() != null && retries != 0) {
                    if (current.getParent() instanceof SimpleTabGroup) {
                        return (SimpleTabGroup)current.getParent();
                    } else {
                        current = current.getParent();
                        retries--;
                    }
                }
                return null;
            }
        }
    }

    public static Context getTabContext(Activity activity) {
        return getTabGroup(activity);
    }

    public final void startTab(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(this.getParent(), clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        //take an unique id
        String childId = Long.toString(System.currentTimeMillis());
        //push id into the stack
        tabStack.push(childId);
        //display the screen
        setWindowContent(getLocalActivityManager().startActivity(childId, intent));
    }

    public final void startSubActivity(Intent intent, boolean forResult, Integer requestCode) {
        startingActivity = true;
        if (forResult) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    private void removeTab(Activity activity) {
        // Pops and destroys only when the given activity is the top child; any other activity
        // leaves the stack unchanged.
        if (activity == getLocalActivity(tabStack.peek())) {
            getLocalActivityManager().destroyActivity(tabStack.pop(), true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the current child only when it implements TabbedActivity; otherwise they
        // are not handled here.
        if(getCurrentActivity() instanceof TabbedActivity) {
            ((TabbedActivity) this.getCurrentActivity()).onTabResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With nothing on the stack, the Back key is consumed and nothing happens.
                if (tabStack.isEmpty()) {
                    return true;
                } else {
                    Activity current = getLocalActivity(tabStack.peek());
                    removeTab(current);
                    // After the root is popped, the event goes to the default ActivityGroup
                    // handling.
                    if (tabStack.empty()) {
                        //empty stack, quit
                        return super.onKeyDown(keyCode, event);
                    } else {
                        showTopTab();
                        return true;
                    }
                }
            default: 
                return super.onKeyDown(keyCode, event);
        }
    }

    private void showTopTab() {
        if (tabStack.empty()) {
            // An empty stack finishes the whole group.
            finish();
        } else {
            String topTab = tabStack.peek();
            // Starting the top id again with the child's own intent lets the LocalActivityManager
            // bring back that existing child and return its window.
            Window window = getLocalActivityManager().startActivity(topTab,
                    getLocalActivity(topTab).getIntent());
            setWindowContent(window);
        }
    }

    private Activity getLocalActivity(String id) {
        return getLocalActivityManager().getActivity(id);
    }

    private void setWindowContent(Window window) {
        // A null window leaves the current content unchanged.
        if (window != null) {
            setContentView(window.getDecorView());
        }
    }
}
