/*
 * Builds the bottom tab bar, registering one tooltip per tab from tabTooltips and choosing the
 * opening tab from the "TabFrom" intent extra. That extra is also passed on to the Auras, Find and
 * Me tab activities. Tabs are added in this order: Auras, Create (if createAllowed), Track, Find
 * (if searchAllowed), Me. The Track tab starts disabled, and a TouchRestoreRunnable is posted to
 * run two seconds later. finishWithTabResult shows progress dialog 0 and finishes with result code
 * 1, passing back the current tab's item count; onPause dismisses that dialog.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.ProgressDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.loader.DisplayUtils;
import com.rentatix.rentatix2.views.ActivityUtils;

import java.util.HashMap;

/**
 * Bottom tab host with Auras, Track and Me tabs, plus Create and Find when AppConfig allows
 * them.
 */
public class OrganizerTabActivity extends TabActivity {

  /**
   * Set by createTab only when createAllowed, so it stays null otherwise; onResume checks the same
   * flag before using it.
   */
  LinearLayout createTabLayout;
  /**
   * Set whenever the Track tab is created, which happens in every configuration.
   */
  LinearLayout trackTabLayout;
  final View.OnTouchListener tabTouchListener = new TabTouchListener(this);
  private final View.OnTouchListener createTabTouchListener = new ActionTouchListener(this);
  /**
   * Tooltip title and content string ids, keyed by tab tag.
   */
  private HashMap<String, Pair<Integer, Integer>> tabTooltips = null;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    DataManager.getInstance(getApplicationContext());

    ActivityUtils.setFullScreen(this);

    setContentView(R.layout.rentatix_bottom_tab);

    final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);

    final Intent intent = getIntent();

    // Must be filled before the first createTab call, which reads the entry for its tag.
    tabTooltips = new HashMap<String, Pair<Integer, Integer>>();
    tabTooltips.put("Auras", new Pair<Integer, Integer>(R.string.rentatix_auras_tab_tooltip_title, R.string.rentatix_auras_tab_tooltip_content));
    if (AppConfig.createAllowed) {
      tabTooltips.put("Create", new Pair<Integer, Integer>(R.string.rentatix_create_tab_tooltip_title, R.string.rentatix_create_tab_tooltip_content));
      tabTooltips.put("Me", new Pair<Integer, Integer>(R.string.rentatix_me_tab_tooltip_title, R.string.rentatix_me_tab_tooltip_content));
    } else {
      tabTooltips.put("Me", new Pair<Integer, Integer>(R.string.rentatix_tooltip_myauras_following_title, R.string.rentatix_tooltip_myauras_following_content));
    }
    tabTooltips.put("Track", new Pair<Integer, Integer>(R.string.rentatix_track_tab_tooltip_title, R.string.rentatix_track_tab_tooltip_content));
    if (AppConfig.searchAllowed) {
      tabTooltips.put("Find", new Pair<Integer, Integer>(R.string.rentatix_find_tab_tooltip_title, R.string.rentatix_find_tab_tooltip_content));
    }

    // Defaults to 0, which selects the Auras tab below.
    final int initialTab = intent.getIntExtra("TabFrom", 0);

    final Intent auraIntent = new Intent(this, AurasTab.class);
    auraIntent.putExtra("TabFrom", initialTab);
    tabHost.addTab(createTab("Auras", R.drawable.rentatix_auras_tab_bg, auraIntent));
    if (AppConfig.createAllowed) {
      tabHost.addTab(createTab("Create", R.drawable.rentatix_add_aura_button, null));
    }
    tabHost.addTab(createTab("Track", R.drawable.rentatix_featured_tab_bg, null));
    if (AppConfig.searchAllowed) {
      final Intent findIntent = new Intent(this, FindTab.class);
      findIntent.putExtra("TabFrom", initialTab);
      tabHost.addTab(createTab("Find", R.drawable.rentatix_find_tab_bg, findIntent));
    }
    final Intent myIntent = new Intent(this, MeTab.class);
    myIntent.putExtra("TabFrom", initialTab);
    tabHost.addTab(createTab("Me", R.drawable.rentatix_me_tab_bg, myIntent));

    tabHost.setOnTabChangedListener(new TabChangeListener(this));

    String initialTabTag = null;
    // The hundreds digit picks the tab. 512 / 100 = 5 opens Me. 430 / 100 = 4 opens Find, or Auras
    // when search is off. 0 or any other value opens Auras.
    switch (initialTab / 100) {
    case 4:
      if (AppConfig.searchAllowed) {
        initialTabTag = "Find";
      } else {
        initialTabTag = "Auras";
      }
      break;
    case 5:
      initialTabTag = "Me";
      break;
    default:
      initialTabTag = "Auras";
    }

    this.updateTitle(initialTabTag);

    setupHelpToggle(initialTabTag);

    tabHost.setCurrentTabByTag(initialTabTag);
    tabHost.getTabWidget().setStripEnabled(false);
  }

  @Override
  public void onResume() {
    super.onResume();
    DataManager.getInstance(getApplicationContext());

    // Clears any pressed state left on the Create and Track tabs and makes them clickable again.
    if (AppConfig.createAllowed) {
      createTabLayout.setClickable(true);
      createTabLayout.setPressed(false);
    }
    trackTabLayout.setClickable(true);
    trackTabLayout.setPressed(false);
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      // dismissDialog throws IllegalArgumentException when dialog 0 was never shown, so that
      // exception is swallowed.
      dismissDialog(0);
    } catch (final IllegalArgumentException e) {
      // just ignore it.
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);

    // Releases the bitmaps held by each tab's indicator view.
    for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
      DisplayUtils.releaseViewBitmaps(tabHost.getTabWidget().getChildTabViewAt(i));
    }
  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    // When no view has focus, these keys fall through to the default handling.
    if ((keyCode == KeyEvent.KEYCODE_ENTER
         || keyCode == KeyEvent.KEYCODE_SPACE
         || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
         || keyCode == KeyEvent.KEYCODE_DPAD_UP
         || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
         || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
         || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
         || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        && getWindow().getCurrentFocus() != null
        && !(getWindow().getCurrentFocus() instanceof EditText)) {
      // consume these keys unless an EditText has the focus
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  final void updateTitle(final String title) {
    // Tags not matched here, such as Track and Create, leave the title unchanged. Find is ignored
    // when search is off.
    if (title.equals("Auras")) {
      ActivityUtils.setTitle(this, R.string.rentatix_browse_tab_name);
    } else if (title.equals("Find") && (AppConfig.searchAllowed)) {
      ActivityUtils.setTitle(this, R.string.rentatix_find_tab_name);
    } else if (title.equals("Me")) {
      if (!AppConfig.createAllowed) {
        ActivityUtils.setTitle(this, R.string.rentatix_following_text);
      } else {
        // Shows the signed-in user's name, falling back to the generic Me label.
        if (DataManager.getInstance().getSessionManager().isLoggedIn()) {
          ActivityUtils.setTitle(this, DataManager.getInstance().getSessionManager().getUserName());
        } else {
          ActivityUtils.setTitle(this, R.string.rentatix_me_tab_name);
        }
      }
    }
  }

  public final void setTitle(final String title) {
      ActivityUtils.setTitle(this, title);
  }

  public final String getTitleText() {
    // Returns null when the top bar or its title text view is not in the layout.
    final ViewGroup titleView = (ViewGroup) findViewById(R.id.rentatix_topnavbar);
    if (titleView != null) {
      final TextView textView =
          (TextView) titleView.findViewById(R.id.rentatix_activity_title_text);
      if (textView != null) {
        return textView.getText().toString();
      }
    }
    return null;
  }

  final void setupHelpToggle(final String initialTabTag) {
    final ToggleButton helpToggle = (ToggleButton) findViewById(R.id.rentatix_activity_title_help);
    // Each call attaches a new listener bound to the given tag.
    helpToggle.setOnCheckedChangeListener(new HelpToggleListener(this, initialTabTag));
  }

  private TabHost.TabSpec createTab(final String tag, final int backgroundId, final Intent intent) {
    LayoutInflater inflater = LayoutInflater.from(getTabHost().getContext());
    View view = inflater.inflate(R.layout.rentatix_tab_layout,  null);
    // tabTooltips.get(tag) must not be null, so every tag passed in needs an entry.
    TooltipManager.getInstance(this).addTooltip(tabTooltips.get(tag).first, tabTooltips.get(tag).second, view, 501);

    final LinearLayout tabLayout = (LinearLayout) view.findViewById(R.id.rentatix_tab_layout);
    tabLayout.setBackgroundResource(backgroundId);

    if ("Track".equals(tag)) {
      trackTabLayout = (LinearLayout) view.findViewById(R.id.rentatix_tab_layout);
      // disabled until the runnable below restores it
      trackTabLayout.setClickable(false);
      trackTabLayout.setEnabled(false);
      final Runnable touchRestoreRunnable = new TouchRestoreRunnable(this);
      final Handler touchRestoreHandler = new Handler();
      touchRestoreHandler.removeCallbacks(touchRestoreRunnable);
      touchRestoreHandler.postDelayed(touchRestoreRunnable, 2000); // 2 seconds
    } else if (AppConfig.createAllowed && "Create".equals(tag)) {
      createTabLayout = (LinearLayout) view.findViewById(R.id.rentatix_tab_layout);
      createTabLayout.setOnTouchListener(createTabTouchListener);
    }

    return getTabHost().newTabSpec(tag).setIndicator(view).setContent(intent);
  }

  public final void finishWithTabResult() {
    // Shows progress dialog 0 before finishing; onPause dismisses it.
    this.showDialog(0);
    final Intent intent = new Intent();

    // Result code 1 carries the current tab's item count under "TabFrom", the same extra onCreate
    // reads.
    intent.putExtra("TabFrom", getCurrentTabId());
    this.setResult(1, intent);
    this.finish();
  }

  /**
   * The current tab's "TabFrom" code: its shown activity's item count, or 0 when the tab is not a
   * SimpleTabGroup, its activity is not a CountSource, or a step yields null.
   */
  final int getCurrentTabId() {
    int tabId = 0;
    try {
      final Activity activity = ((SimpleTabGroup) this.getCurrentActivity()).getCurrentActivity();
      tabId = ((CountSource) activity).getItemCount();
    } catch (final ClassCastException ignore) {
      // do nought
    } catch (final NullPointerException ignore) {
      // activity may yield null
    }
    return tabId;
  }

  @Override
  protected Dialog onCreateDialog(final int id, Bundle args) {
    // Id 0 gives a new ProgressDialog; any other id gives an ErrorDialog for that id.
    if (id == 0) {
      return new ProgressDialog(this);
    }
    return new ErrorDialog(this, id);
  }
}
