/*
 * Builds the Find tab's screen in code: a header holding the search box, a spinner and a list/map
 * toggle, a filter and status panel, and a flipper whose first page is the results list. A
 * SearchPanel is handed these views and runs the search, and the key and toggle listeners act on
 * this activity. Three flags record text search, location search and map loading, and the spinner
 * shows while any of them is set. getItemCount reports which view the toggle shows, in the same
 * code scheme that the TabFrom extra is read with.
 */
package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.views.CyclicViewFlipper;
import com.rentatix.rentatix2.views.RentatixBasicListView;

/**
 * The Find tab: a search box with a list/map toggle over a flipper holding the text results
 * (page 0) and the location search map (page 1). SearchPanel runs the two modes.
 * "TabFrom" 42x opens on the map; this screen reports 410 (list) or 420 (map).
 */
public class FindActivity extends ActivityGroup implements CountSource {

	SearchPanel searchPanel;
	ToggleButton viewToggle;
	private EditText searchBox;
	TextView statusText;
	private ProgressBar progress;
	private boolean searching;
	private boolean progressVisible;
	private boolean mapLoading;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Integer division keeps the tens, so any TabFrom from 420 to 429 opens on the map (425 /
		// 10 = 42). A missing extra gives 0, which opens the list.
		final boolean initLocation = getIntent().getIntExtra("TabFrom", 0) / 10 == 42;

		final RelativeLayout root = new RelativeLayout(this);
		root.setBackgroundResource(R.color.rentatix_backgroundColour);

		// Header: search box, progress spinner and the list/map toggle.
		final LinearLayout header = new LinearLayout(this);
		// The flipper and panel are placed BELOW the header by this id, so the header needs one
		// before those rules are added.
		header.setId(View.generateViewId());
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setBackgroundResource(R.color.rentatix_dark_gray);
		searchBox = new EditText(this);
		searchBox.setSingleLine(true);
		searchBox.setInputType(InputType.TYPE_CLASS_TEXT);
		searchBox.setHint(initLocation ? R.string.rentatix_searchTextViewHint_location
				: R.string.rentatix_searchTextViewHint);
		// Width 0 with weight 1 makes the search box take whatever width the spinner and toggle
		// leave.
		header.addView(searchBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		progress = new ProgressBar(this);
		// GONE rather than INVISIBLE, so the hidden spinner takes no room from the search box;
		// updateProgress switches it.
		progress.setVisibility(View.GONE);
		header.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewToggle = new ToggleButton(this);
		viewToggle.setTextOn(getString(R.string.rentatix_find_view_list));
		viewToggle.setTextOff(getString(R.string.rentatix_find_view_map));
		// Checked means the map is shown, and the checked state carries the list label as the way
		// back.
		viewToggle.setChecked(initLocation);
		header.addView(viewToggle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Panel under the header: the All / Auras / Channels filters.
		final LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		final LinearLayout filters = new LinearLayout(this);
		filters.setId(R.id.rentatix_find_filter_parent);
		filters.setOrientation(LinearLayout.HORIZONTAL);
		filters.addView(filterToggle(R.id.rentatix_find_filter_all, R.string.rentatix_find_filter_all_text));
		filters.addView(filterToggle(R.id.rentatix_find_filter_auras, R.string.rentatix_find_filter_auras_text));
		filters.addView(filterToggle(R.id.rentatix_find_filter_channels, R.string.rentatix_find_filter_channels_text));
		panel.addView(filters, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		statusText = new TextView(this);
		statusText.setGravity(Gravity.CENTER);
		statusText.setText(R.string.rentatix_search_rentatix);
		statusText.setTextColor(getResources().getColor(R.color.rentatix_dark_emphasis_colour));
		panel.addView(statusText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Flipper: page 0 the results list; SearchPanel adds the map page.
		final CyclicViewFlipper flipper = new CyclicViewFlipper(this);
		final RentatixBasicListView list = new RentatixBasicListView(this);
		list.setId(R.id.rentatix_searchListView);
		flipper.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Children are added flipper, panel, header. Both flipper and panel sit below the header,
		// so the panel is drawn over the top of the flipper, and later children draw above earlier
		// ones.
		final RelativeLayout.LayoutParams flipperParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		flipperParams.addRule(RelativeLayout.BELOW, header.getId());
		root.addView(flipper, flipperParams);
		final RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		panelParams.addRule(RelativeLayout.BELOW, header.getId());
		root.addView(panel, panelParams);
		root.addView(header, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		// The SearchPanel gets the views only after setContentView, and the listeners are attached
		// after searchPanel is assigned.
		searchPanel = new SearchPanel(flipper, searchBox, this, initLocation, panel, header,
				viewToggle, statusText);
		searchBox.setOnKeyListener(new FindKeyListener(this));
		viewToggle.setOnCheckedChangeListener(new FindViewSwitchListener(this));
	}

	private ToggleButton filterToggle(final int id, final int text) {
		// The same text is set for on and off, so the label does not change with the state. Width
		// 0 with weight 1 splits the row equally among the three filters.
		final ToggleButton toggle = new ToggleButton(this);
		toggle.setId(id);
		toggle.setTextOn(getString(text));
		toggle.setTextOff(getString(text));
		toggle.setChecked(false);
		toggle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return toggle;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the panel is handed this group again each time the tab returns.
		searchPanel.setActivityGroup(this);
	}

	@Override
	protected void onPause() {
		// Views are reset before super.onPause, while the activity is still in its resumed state.
		searchPanel.resetViews();
		super.onPause();
	}

	/**
	 * Text search running (spinner shown).
	 */
	public final void setSearching(final boolean searching) {
		this.searching = searching;
		updateProgress();
	}

	/**
	 * Location search running: geocoding and the nearby search.
	 */
	public final void setProgressVisible(final boolean visible) {
		progressVisible = visible;
		updateProgress();
	}

	/**
	 * The location map is loading.
	 */
	public final void setMapLoading(final boolean loading) {
		mapLoading = loading;
		updateProgress();
	}

	private void updateProgress() {
		// The spinner shows while any of the three searches or loads is running. For example, with
		// the text search finished and the map still loading, it stays visible until
		// setMapLoading(false) is called.
		progress.setVisibility(searching || progressVisible || mapLoading ? View.VISIBLE : View.GONE);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Dialog ids are the string ids of the error messages.
		return new ErrorDialog(SimpleTabGroup.getTabContext(this), id);
	}

	@Override
	public final int getItemCount() {
		// 420 / 10 = 42, so passing this value back as TabFrom reopens the tab on the map. 410
		// reopens it on the list.
		return viewToggle.isChecked() ? 420 : 410;
	}
}
