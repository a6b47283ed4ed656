/*
 * Drives a two-page search UI: page 0 holds the text results list and page 1 the decor view of a
 * LocationSearchActivity started in the host's local activity manager. As a FindAdapterControl it
 * forwards performSearch and updateEmptyState to whichever mode is current. As the flipper's page
 * listener it reacts to flips. onViewChanged picks the mode and starts a flip, then onPageFirst
 * swaps the search box text and hint and slides the panel. The animation listeners finish by
 * resetting margins and re-enabling the mode toggle.
 */
package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.loader.DisplayUtils;
import com.rentatix.rentatix2.views.RentatixBasicListView;
import com.rentatix.rentatix2.views.CyclicViewFlipper;
import com.rentatix.rentatix2.views.PageChangeListener;

/**
 * SearchPanel manages the search UI of FindActivity
 *
 */
public final class SearchPanel implements FindAdapterControl, PageChangeListener {

  /**
   * Always one of textMode or locationMode; it receives the forwarded performSearch and
   * updateEmptyState calls.
   */
  private FindAdapterControl currentMode;

  private FindAdapterControl textMode;

  private FindAdapterControl locationMode;

  final CyclicViewFlipper flipper;

  private final RentatixBasicListView listView;

  private final EditText searchBox;

  final LinearLayout panelLayout;

  ActivityGroup host;

  private final TextView statusText;

  /**
   * Box text saved when onPageFirst reports page 0, and put back in the box when it reports page
   * 1.
   */
  private String savedSearchText;

  /**
   * Box text saved when onPageFirst reports page 1, and put back in the box when it reports page
   * 0.
   */
  private String savedLocationText;

  /**
   * Stays null if startActivity returns no window, and is passed to LocationSearchController
   * either way.
   */
  private View mapView;

  private final Animation.AnimationListener showListener =
      new ShowAnimationListener(this);

  private final Animation.AnimationListener hideListener =
      new HideAnimationListener(this);

  final LinearLayout headerLayout;

  final ToggleButton modeToggle;

  @Override
  public void performSearch() {
    currentMode.performSearch();
  }

  /**
   * Starts the location activity right away so that its view can be added as a flipper page.
   * initLocation selects the location mode and shows page 1; otherwise text mode is current.
   */
  public SearchPanel(CyclicViewFlipper flipper, EditText searchBox,
      ActivityGroup host, boolean initLocation, LinearLayout panel,
      LinearLayout title, ToggleButton toggle, TextView textView) {

    this.flipper = flipper;
    this.searchBox = searchBox;
    panelLayout = panel;
    headerLayout = title;
    modeToggle = toggle;
    statusText = textView;
    this.host = host;

    this.listView = (RentatixBasicListView) flipper
        .findViewById(R.id.rentatix_searchListView);


    this.flipper.setPageChangeListener(this);
    this.flipper.setFlipDuration(500);

    // Started under the id "bylocationactivity", the same id onViewChanged uses to look the
    // activity up again.
    Intent findByLocationIntent = new Intent(this.host.getParent(),
        LocationSearchActivity.class);

    Window findByLocationWindow = this.host.getLocalActivityManager()
        .startActivity("bylocationactivity", findByLocationIntent);

    // A null window adds no page to the flipper.
    if (findByLocationWindow != null) {
      mapView = findByLocationWindow.getDecorView();
      this.flipper.addView(findByLocationWindow.getDecorView());
    }

    locationMode = new LocationSearchController(mapView, this.searchBox,
        this.host);

    textMode = new FindResultsAdapter(listView, this.searchBox,
        this.panelLayout, this.statusText, this.host);

    if (initLocation) {
      currentMode = locationMode;
    } else {
      currentMode = textMode;
    }

    if (initLocation) {
      this.flipper.setDisplayedPage(1);
    }
  }

  /**
   * A "findbylocationview" id asks for the map page, and any other id asks for the text page. If
   * the flipper already shows the wanted page, only the toggle is re-enabled. Otherwise the mode
   * switches and a flip starts; for the map the flip waits until LocationSearchActivity reports
   * its map ready and runs MapShowRunnable.
   */
  public void onViewChanged(String id) {

    if ("findbylocationview".equals(id)) {
      if (flipper.getDisplayedPage() == 1) {
        // With no flip there is no slide, so no animation listener will re-enable the toggle; it
        // is done here.
        modeToggle.setClickable(true);
        return;
      }

      currentMode = locationMode;

      // onPagePrevious clears this status text and the map-loading flag when it reports page 1.
      statusText.setText(R.string.rentatix_search_map_loading);

      ((FindActivity) host).setMapLoading(true);
      LocationSearchActivity searchActivity = (LocationSearchActivity) host
          .getLocalActivityManager().getActivity("bylocationactivity");

      searchActivity.runWhenMapReady(new MapShowRunnable(this));
    } else {
      if (flipper.getDisplayedPage() == 0) {
        modeToggle.setClickable(true);
        return;
      }
      currentMode = textMode;
      flipper.flipToPage(0);
    }
  }

  /**
   * Only pages 0 and 1 are handled. Reaching page 1 hides the panel with an upward slide, and
   * reaching page 0 shows it with a downward slide.
   */
  @Override
  public void onPageFirst(int page) {

    switch (page) {
    case 1:

      savedLocationText = searchBox.getText().toString();

      searchBox.setText(savedSearchText);

      searchBox.setHint(R.string.rentatix_searchTextViewHint_location);

      animatePanel(false);
      break;

    case 0:

      savedSearchText = searchBox.getText().toString();

      textMode.updateEmptyState();

      searchBox.setText(savedLocationText);

      searchBox.setHint(R.string.rentatix_searchTextViewHint);

      animatePanel(true);
      break;
    }
  }

  @Override
  public void onPageLast(int page) {
  }

  /**
   * Slides panelLayout by the converted 30 over 300 ms, up to hide or down to show. fillAfter
   * holds the end position until the listener posts a runnable that sets the real margin and
   * clears the animation. For example, with a 120px header and 30 converting to 45px, hide ends at
   * a 75px margin and show at 120px.
   */
  private void animatePanel(boolean show) {
    TranslateAnimation slideAnim;
    if (!show) {

      slideAnim = new TranslateAnimation(0, 0, 0,
          -DisplayUtils.toPixels(host.getResources(), 30));

      slideAnim.setAnimationListener(hideListener);

    } else {

      slideAnim = new TranslateAnimation(0, 0, 0,
          DisplayUtils.toPixels(host.getResources(), 30));

      slideAnim.setAnimationListener(showListener);
    }

    slideAnim.setDuration(300);
    slideAnim.setFillAfter(true);

    panelLayout.startAnimation(slideAnim);

  }

  /**
   * For page 1 only, clears the status text and the host's map-loading flag set in onViewChanged.
   */
  @Override
  public void onPagePrevious(int page) {
    switch (page) {
    case 1:
      statusText.setText(null);
      ((FindActivity) host).setMapLoading(false);
      break;
    }
  }

  @Override
  public void onPageNext(int page) {

  }

  /**
   * Resets both modes, not just the current one, and drops host. animatePanel and onViewChanged
   * use host, so setActivityGroup must be called before they run again.
   */
  @Override
  public void resetViews() {
    textMode.resetViews();
    locationMode.resetViews();
    host = null;
  }

  @Override
  public void updateEmptyState() {
    currentMode.updateEmptyState();

  }

  /**
   * Gives the new group to both modes as well as the panel, so all three use the same host.
   */
  @Override
  public void setActivityGroup(ActivityGroup activityGroup) {
    host = activityGroup;

    textMode.setActivityGroup(activityGroup);
    locationMode.setActivityGroup(activityGroup);

  }

}
