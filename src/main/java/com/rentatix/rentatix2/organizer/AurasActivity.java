/*
 * Runs a three-page screen in a CyclicViewFlipper: page 0 is the auras grid, page 1 the channels
 * grid, and page 2 the auras grid again with adapter selection 5, matching the "viewed" toggle.
 * Both grids take this activity as their data source, and it forwards every row, cell and count
 * call to activeSource, which toggleActiveSource swaps between the auras and channels adapters as
 * the flipper reports page changes. onResume registers DataManager listeners and starts a
 * FetchAurasAction, and onPause undoes that registration and clears the grids, so the two must
 * stay paired. Per-page loading state in loadingStates decides whether the spinner, a loading text
 * or an empty-grid message shows. Filter toggles set the active adapter's mode, and the filter bar
 * slides in or out with a translate animation.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.FetchAurasAction;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.HappeningManagerListener;
import com.rentatix.rentatix.repository.ChannelFlags;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.cells.CollectionViewRow;
import com.rentatix.rentatix2.loader.ChannelList;
import com.rentatix.rentatix2.loader.DisplayUtils;
import com.rentatix.rentatix2.loader.GridLoader;
import com.rentatix.rentatix2.views.AKExpandableGridView;
import com.rentatix.rentatix2.views.CyclicViewFlipper;
import com.rentatix.rentatix2.views.ExpandableGridDelegate;
import com.rentatix.rentatix2.views.PageChangeListener;
import com.rentatix.rentatix2.views.RefreshableAKExpandableGridView;

import java.util.List;
import java.util.TimerTask;

/**
 * Serves as grid data source (CountSource, ExpandableGridDelegate), flipper page listener and
 * DataManager channel and happening listener at once.
 */
public class AurasActivity extends Activity implements ChannelManagerListener, HappeningManagerListener, CountSource, PageChangeListener, ExpandableGridDelegate {

    private final Logger log = new Logger("AurasActivity");

    /**
     * The two adapters are also stored as aurasSource and channelsSource, and activeSource always
     * points at one of those two objects.
     */
    AuraGridAdapter aurasAdapter;
    ChannelGridAdapter channelsAdapter;
    AuraCollectionView aurasSource;
    AuraCollectionView channelsSource;
    AuraCollectionView activeSource;
    /**
     * Set by registerDataTask on each resume; it is cancelled only in onDestroy, not in onPause.
     */
    FetchAurasAction fetchAction = null;

    /**
     * True while activeSource is aurasSource; only toggleActiveSource changes both together.
     */
    private boolean aurasSourceActive;
    RefreshableAKExpandableGridView aurasGridView;
    
    AKExpandableGridView channelsGridView;

    /** Displays progress during loading. */
    private ProgressBar loadingProgressBar;

    private TextView exploreInfoView;

    /**
     * 5 dp in pixels; used as grid margin and subtracted from the filter bar's slide distance.
     */
    int gridPadding;

    /**
     * While true, dispatchTouchEvent consumes every touch; onPostLoadComplete clears it.
     */
    boolean initialLoad = true;

    private AuraNotifier auraUpdater;

    boolean refreshing;

    Handler handler;

    TimerTask refreshTask;

    /**
     * Held true except while setupFilterToggle unchecks the other filters.
     */
    boolean suppressFilterChange;

    boolean filtersReady;
    
    private LinearLayout filterLayout;
    
    CyclicViewFlipper gridFlipper;

    /**
     * Cached "last updated" text, put back on updateLabel when leaving the channels page, because
     * page 1 overwrites that label with the follow text.
     */
    String lastUpdatedText;

    TextView updateLabel;

    LinearLayout majorFilterLayout;
    
    /**
     * Whether the filter bar currently sits in its shown position; animateFilterBar skips the
     * animation when the request matches it.
     */
    boolean filterBarShown;

    android.view.animation.Animation.AnimationListener showListener = new PanelShowListener(this); 
    
    LinearLayout filterAndFrameLayout;

    android.view.animation.Animation.AnimationListener hideListener = new PanelHideListener(this); 

    /**
     * When true every touch is consumed; onPageFirst clears it.
     */
    boolean touchBlocked;

    /** Loading state per page: 10 while loading, 11 once loaded. */
    private static int[] loadingStates = new int[3];
    
    /**
     * Auras adapter selection kept while another page is shown; 1 is the mode bound to the "all"
     * toggle on page 0.
     */
    private int savedAurasTab = 1;
    /**
     * Channels adapter selection kept between visits; 6 is the mode bound to the "all" toggle on
     * page 1.
     */
    private int savedChannelsTab = 6;
    private SparseIntArray filterCounts;

    /**
     * Attached to a toggle only while setupFilterToggle checks it, then replaced by a
     * ToggleCheckListener.
     */
    private final AurasCheckListener filterCheckedListener = new AurasCheckListener(this, (byte) 0);
    private final AddAuraListener addAuraListener = new AddAuraListener(this);

    /**
     * Created once and reused so removeCallbacks can find and cancel a pending reset.
     */
    private UpdateLabelRunnable resetLabelRunnable;

    /**
     * Shows the no-auras text and schedules the label reset 1 s later; removing any pending reset
     * first means repeated calls restart the 1 s wait instead of queuing several resets.
     */
    static void showNoAurasMessage(AurasActivity activity) {
        activity.updateLabel.setText(R.string.rentatix_inform_no_auras);
        if (activity.resetLabelRunnable == null) {
            activity.resetLabelRunnable = new UpdateLabelRunnable(activity);
        }
        UpdateLabelRunnable resetLabel = activity.resetLabelRunnable;
        activity.handler.removeCallbacks(resetLabel);
        activity.handler.postDelayed(resetLabel, 1000L);
    }

    /**
     * Acts only when the active source holds an AuraCollection; the grid update is posted first
     * and, for a stale collection, the pending update after it, so they run in that order on the
     * handler.
     */
    static void postCollectionUpdates(AurasActivity activity) {
        if (activity.activeSource.getInstance() instanceof AuraCollection) {
            activity.handler.post(new GridUpdateRunnable(activity));
            if (((AuraCollection) activity.activeSource.getInstance()).isStale()) {
                activity.handler.post(new PendingUpdateRunnable(activity));
            }
        }
    }

    /**
     * Every child of majorFilterLayout must be a ToggleButton or the cast fails.
     */
    static void uncheckOtherMajorFilters(AurasActivity activity, int id) {
        for (int i = 0; i < activity.majorFilterLayout.getChildCount(); i++) {
            final View child = activity.majorFilterLayout.getChildAt(i);
            if (child.getId() != id) {
                ((ToggleButton) child).setChecked(false);
            }
        }
    }

    /**
     * For auras, counts are updated and collecting starts before the grid refresh, and bitmaps are
     * released after it; if aurasLoaded is true but channels are active, nothing is done.
     */
    static void onDataLoaded(AurasActivity activity, boolean aurasLoaded) {
        if (aurasLoaded && activity.activeSource.getInstance() instanceof AuraCollection) {
            activity.updateFilterCounts();
            ((AuraGridAdapter) activity.activeSource).startCollecting();
            activity.aurasGridView.refresh();
            ((AuraGridAdapter) activity.activeSource).releaseBitmaps();
        } else if (!aurasLoaded) {
            activity.channelsGridView.refresh();
        }
    }

    /**
     * Sets the label and caches the same string in lastUpdatedText for onPagePrevious to restore.
     */
    static void updateLastUpdatedLabel(AurasActivity activity) {
        if (activity.activeSource.getInstance() instanceof AuraCollection) {
            activity.updateLabel.setText(activity.getResources()
                    .getString(R.string.rentatix_last_updated, ((AuraCollection) activity.activeSource.getInstance()).getAgeText()));
            activity.lastUpdatedText = activity.getResources()
                    .getString(R.string.rentatix_last_updated, ((AuraCollection) activity.activeSource.getInstance()).getAgeText());
        }
    }
  
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called with the application context before the no-argument getInstance() calls later in
        // onCreate.
        DataManager.getInstance(this.getApplicationContext());
        
        setContentView(R.layout.rentatix_activity_auras);

        auraUpdater = new AuraNotifier(this);
       
        // TabFrom is read as digits: the tens digit becomes first and the units digit second, e.g.
        // 25 gives first 2 and second 5, and 125 gives the same because of the % 100; a missing
        // extra gives 0 and 0.
        int tabIndex = getIntent().getIntExtra("TabFrom", 0);
        int first = tabIndex % 100 / 10;
        int second = tabIndex % 10;      
        // A units digit of 0 falls back to channels mode 6.
        savedChannelsTab = second == 0 ? 6 : second;
        
        aurasGridView = (RefreshableAKExpandableGridView) findViewById(R.id.rentatix_aurasGridView);
        channelsGridView = (AKExpandableGridView) findViewById(R.id.rentatix_channelsGridView);
        
        channelsAdapter = new ChannelGridAdapter(this,channelsGridView,savedChannelsTab);
        // Auras selection is second unless second is 0 or first is 2, which give 1; e.g. TabFrom
        // 15 selects 5 and TabFrom 23 selects 1.
        aurasAdapter = new AuraGridAdapter(this,aurasGridView, second == 0 || first == 2 ? 1 : second);
        
        exploreInfoView = (TextView) findViewById(R.id.rentatix_explore_load_information);
        aurasSource = aurasAdapter;
        channelsSource = channelsAdapter;
        // Auras start active, matching flipper page 0 set below.
        activeSource = aurasSource;
        aurasSourceActive = true;
        // Both grids query this activity, so whichever grid asks is answered by activeSource.
        aurasGridView.setDataSource(this);
        channelsGridView.setDataSource(this);

        filterCounts = new SparseIntArray();
        
        TooltipManager.getInstance(this).addTooltip(R.string.rentatix_tooltip_auras_title, R.string.rentatix_tooltip_auras_content, aurasGridView, 505);
        TooltipManager.getInstance(this).addTooltip(R.string.rentatix_tooltip_featured_grid_title, R.string.rentatix_tooltip_featured_grid_content, channelsGridView, 505);
        
        // 3 dp spacing and 5 dp padding, converted to pixels for the current screen density.
        int space = (int) DisplayUtils.dipToPixels(getResources(), 3);
        gridPadding = (int) DisplayUtils.dipToPixels(getResources(), 5);
        float spacing = DisplayUtils.dipToPixels(getResources(), 3);
        aurasGridView.setMargins2(new int[] {space, gridPadding, space, gridPadding});
        aurasGridView.setSpacing(spacing);
        aurasAdapter.adjustForTablet();
        
        channelsGridView.setMargins2(new int[] {space, gridPadding, space, gridPadding});
        channelsGridView.setSpacing(spacing);
        channelsAdapter.enableTabletMode();
        
        loadingProgressBar = (ProgressBar) findViewById(R.id.rentatix_aurasProgressBar);
        loadingProgressBar.setIndeterminate(true);
        handler = new Handler();
        refreshTask = new AurasRefreshTask(this);
        refreshing = false;
        
        DataManager.getInstance().getAddAuraManager().addListener(addAuraListener);
        aurasGridView.setRefreshListener(new ActivityCallback(this));
        updateLabel = (TextView) findViewById(R.id.rentatix_organizer_auras_update);
        filterLayout = (LinearLayout) findViewById(R.id.rentatix_filter_layout);
        majorFilterLayout = (LinearLayout) findViewById(R.id.rentatix_major_filter_layout);
       
        filterAndFrameLayout = (LinearLayout) findViewById(R.id.rentatix_filter_and_frame_layout);
        // Posted so it runs after the layout has been laid out.
        filterAndFrameLayout.post(new ResetTopMarginRunnable(this));
        suppressFilterChange = true;
        filtersReady = true;
        filterBarShown = true;      
        gridFlipper = (CyclicViewFlipper) findViewById(R.id.rentatix_gridview_flipper);
        gridFlipper.setPageChangeListener(this);
        gridFlipper.setFirstPage(0);

        // Start page from TabFrom: a tens digit of 2 opens page 1, else a units digit of 5 opens
        // page 2, else page 0 with "auras" and "all" checked and the filter toggles bound to modes
        // 1, 4, 3 and 2.
        if (first == 2) {
            gridFlipper.setPage(1);
            ((ToggleButton) findViewById(R.id.rentatix_filter_featured)).setChecked(true);
        } else if (second == 5) {
            gridFlipper.setPage(2);
            ((ToggleButton) findViewById(R.id.rentatix_filter_viewed)).setChecked(true);
        } else {
            ((ToggleButton) findViewById(R.id.rentatix_filter_auras)).setChecked(true);
            ((ToggleButton) findViewById(R.id.rentatix_filter_all)).setChecked(true);
            setupFilterToggle(R.id.rentatix_filter_all, 1);
            setupFilterToggle(R.id.rentatix_filter_new, 4);
            // The "my" toggle exists only when creating is allowed; otherwise it is removed from
            // layout.
            if (AppConfig.createAllowed) {
                setupFilterToggle(R.id.rentatix_filter_my, 3);
            } else {
                findViewById(R.id.rentatix_filter_my).setVisibility(View.GONE);
            }
            setupFilterToggle(R.id.rentatix_filter_nearby, 2);
        }
        // Bound after the setChecked calls above, so those initial checks do not reach
        // AurasFilterListener.
        bindFilterToggle(R.id.rentatix_filter_auras, 0);
        bindFilterToggle(R.id.rentatix_filter_featured, 1);
        bindFilterToggle(R.id.rentatix_filter_viewed, 2);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so channel and aura events arrive only while
        // resumed.
        DataManager.getInstance(this.getApplicationContext()).addChannelListener(this);
        DataManager.getInstance().addHappeningListener(this);
        // Each resume starts a new fetch and marks pages 0 and 2 as loading.
        this.registerDataTask();
        ChannelList channels = (ChannelList) channelsAdapter.getInstance();
        channels.notifyChanged();
        gridFlipper.setPageChangeListener(this);
        gridFlipper.resume();
        // The bar hides on the viewed page, or on the auras or featured page when that page's
        // filters are not allowed; the show or hide is posted to run after layout.
        final boolean shouldHide = ((ToggleButton) findViewById(R.id.rentatix_filter_viewed)).isChecked()
                                || ((((ToggleButton) findViewById(R.id.rentatix_filter_auras)).isChecked()) && !AppConfig.auraFiltersAllowed)
                                || ((((ToggleButton) findViewById(R.id.rentatix_filter_featured)).isChecked()) && !AppConfig.featuredFiltersAllowed);
        filterBarShown = !shouldHide;
        if (shouldHide) {
            filterAndFrameLayout.post(new HidePanelRunnable(this));
        } else {
            filterAndFrameLayout.post(new ShowPanelRunnable(this));
        }
        aurasGridView.setEnabled(true);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // Teardown mirrors onResume: listeners removed, notifier cancelled, auras cleared and the
        // channel load cancelled, so the next resume refetches; super.onPause runs last.
        DataManager.getInstance().removeChannelListener(this);
        DataManager.getInstance().removeHappeningListener(this);
        auraUpdater.cancel();
        AuraCollection auras = (AuraCollection) aurasAdapter.getInstance();
        auras.clearAll();
        ChannelList channels = (ChannelList) channelsAdapter.getInstance();
        channels.cancelLoad();
        gridFlipper.pause();
        gridFlipper.clear();
        aurasGridView.reloadGrid();
        channelsGridView.reloadGrid();
        GridLoader.getInstance().shutdown();
        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Cancels an unfinished fetch so its callback does not run after destruction.
        if (fetchAction != null) {
            fetchAction.cancel();
            fetchAction = null;
        }
        if (aurasAdapter != null) {
        }
        if (channelsAdapter != null) {
            channelsAdapter.cancelLoad();
        }
        // Pairs with the addListener call in onCreate.
        DataManager.getInstance().getAddAuraManager().removeListener(addAuraListener);
        super.onDestroy();
    }
    
    /**
     * Slides the filter bar vertically by the major filter row plus label height minus
     * gridPadding: with 48 px, 20 px and 8 px that is -60 px to hide and +60 px to show; when
     * already in the requested state it only re-enables the filter buttons.
     */
    private void animateFilterBar(boolean shouldShow) {
        if (filterBarShown == shouldShow) {
            setFilterButtonsClickable(true);
            return;
        }
        TranslateAnimation animation;
        if (!shouldShow) {
            animation = new TranslateAnimation(
                    0, 0, 0, -(majorFilterLayout.getHeight() + updateLabel.getHeight()) + gridPadding);
            animation.setAnimationListener(hideListener);
        } else {
            animation = new TranslateAnimation(
                    0, 0, 0, majorFilterLayout.getHeight() + updateLabel.getHeight() - gridPadding);
            animation.setAnimationListener(showListener);
        }
        animation.setDuration(300);
        // Keeps the bar at the end position once the 300 ms animation stops.
        animation.setFillAfter(true);
        filterAndFrameLayout.startAnimation(animation);        
    }

    final void setFilterButtonsClickable(boolean clickable) {
        ((ToggleButton) findViewById(R.id.rentatix_filter_auras)).setClickable(clickable);
        ((ToggleButton) findViewById(R.id.rentatix_filter_featured)).setClickable(clickable);
        ((ToggleButton) findViewById(R.id.rentatix_filter_viewed)).setClickable(clickable);
    }

    /**
     * Modes 400 to 402 map to indexes 0 to 2; any other mode throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void onLoadingStarted(int mode) {
        loadingStates[mode - 400] = 10;       
        refreshLoadingLabel();
    }

    public final void onLoadingFinished(int mode) {
        loadingStates[mode - 400] = 11;
        refreshLoadingLabel();
    }
    
    /**
     * Reads only the current page's state: 10 shows the spinner and a loading text, with page 2
     * reusing the auras text; anything else, including the initial 0, hides the spinner and shows
     * that page's empty message only when activeSource reports a total count of 0.
     */
    final void refreshLoadingLabel() {
        if (loadingStates[gridFlipper.getCurrentPage()] == 10) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            int text = 0;
            switch (gridFlipper.getCurrentPage() + 400) {
                case 400:
                text = R.string.rentatix_explore_loading_auras;
                break;
            case 401:
                text = R.string.rentatix_explore_loading_channels;
                break;
            case 402:
                text = R.string.rentatix_explore_loading_auras;
                break;
        }
            exploreInfoView.setVisibility(View.VISIBLE);
            exploreInfoView.setText(text);
        } else {
            if (loadingProgressBar.getVisibility() == View.VISIBLE) {
                loadingProgressBar.setVisibility(View.GONE);
            }
            int text = 0;
        switch (gridFlipper.getCurrentPage() + 400) {
            case 400:
                text = R.string.rentatix_explore_no_auras;
                break;
            case 401:
                text = R.string.rentatix_explore_no_channels;
                break;
            case 402:
                text = R.string.rentatix_explore_no_views;
                break;
        }
        
        if (this.getTotalCount() == 0) {
            exploreInfoView.setVisibility(View.VISIBLE);
            exploreInfoView.setText(text);
        } else {
            exploreInfoView.setVisibility(View.GONE);
        }
    }
        
    }

    /**
     * Marks only pages 0 and 2 loading, since both show auras; large screens use the one-argument
     * FetchAurasAction constructor, others the byte variant.
     */
    final void registerDataTask() {
        this.onLoadingStarted(400);
        this.onLoadingStarted(402);
        ListLoadCallback callback = new ListLoadCallback(this);
        fetchAction = DisplayUtils.isLargeScreen() ? new FetchAurasAction(callback) : new FetchAurasAction(callback, (byte) 0);
        DataManager.getInstance().execute(fetchAction);
    }
    
    /**
     * When mode equals the active source's selection, the toggle is checked with
     * filterCheckedListener attached and the other filters unchecked with suppressFilterChange
     * lowered; the ToggleCheckListener installed last then handles later taps. activeSource must
     * be a ModeSelector.
     */
    private void setupFilterToggle(int id, int mode) {
        if (mode == ((ModeSelector) activeSource).getSelection()) {
            ((ToggleButton) findViewById(id)).setOnCheckedChangeListener(filterCheckedListener);
            ((ToggleButton) findViewById(id)).setChecked(true);
            suppressFilterChange = false;
            this.uncheckOtherFilters(id);
            suppressFilterChange = true;
        }
        ((ToggleButton) findViewById(id)).setOnCheckedChangeListener(new ToggleCheckListener(this, id, mode));
    }
    
    /**
     * Posted after every auras load, on both outcomes: touches reach the grids from then on.
     */
    final void onPostLoadComplete() {
        initialLoad = false;
    }

    /**
     * Major toggles pass their page index 0, 1 or 2 to AurasFilterListener.
     */
    private void bindFilterToggle(int id, int index) {
        ((ToggleButton) findViewById(id)).setOnCheckedChangeListener(new AurasFilterListener(this, id, index));
    }
    
    /**
     * Like uncheckOtherMajorFilters, but over filterLayout; its children must all be
     * ToggleButtons.
     */
    final void uncheckOtherFilters(int id) {
        for (int i = 0; i < filterLayout.getChildCount(); i++) {
            final View child = filterLayout.getChildAt(i);
            if (child.getId() != id) {
                ((ToggleButton) child).setChecked(false);
            }
        }
    }
    
    final void setMajorFiltersClickable(boolean clickable) {
        for (int i = 0; i < majorFilterLayout.getChildCount(); i++) {
            ((ToggleButton) majorFilterLayout.getChildAt(i)).setClickable(clickable);
        }
    }

    /**
     * Sets the same "Name (n)" text as current, on and off text, so checking the toggle does not
     * change its label, e.g. "New (3)".
     */
    private void setFilterCountLabel(int id, int name, int count) {
        ((ToggleButton) findViewById(id)).setText(getResources().getString(name) + String.format(" (%d)", count));
        ((ToggleButton) findViewById(id)).setTextOn(getResources().getString(name) + String.format(" (%d)", count));
        ((ToggleButton) findViewById(id)).setTextOff(getResources().getString(name) + String.format(" (%d)", count));
    }

    /**
     * Only for the auras page: "new" shows the recent count, "my" the channel count and "nearby"
     * the location count.
     */
    final void updateFilterCounts() {
        if (activeSource.getInstance() instanceof AuraCollection) {
            setFilterCountLabel(R.id.rentatix_filter_new, R.string.rentatix_Filter_New, ((AuraCollection) activeSource.getInstance()).getRecentCount());
            setFilterCountLabel(R.id.rentatix_filter_my, R.string.rentatix_Filter_My, ((AuraCollection) activeSource.getInstance()).getChannelCount());
            setFilterCountLabel(R.id.rentatix_filter_nearby, R.string.rentatix_Filter_Nearby, ((AuraCollection) activeSource.getInstance()).getLocationCount());
        }
    }

    /**
     * This and the delegate methods below forward to activeSource, so their answers change
     * whenever toggleActiveSource swaps it.
     */
    @Override
    public final int getTotalCount() {
            return activeSource.getTotalCount();
    }

    @Override
    public final int getRowCount() {
        return activeSource.getRowCount();
    }

    @Override
    public final int getRowSpan(int row) {
             return activeSource.getRowSpan(row);
    }

    @Override
    public final View getRowView(int row, View convert, ViewGroup parent) {
           return activeSource.getRowView(row, convert, parent);
    }

    @Override
    public final boolean canExpand(int row, int column) {
        return activeSource.canExpand(row, column);
    }

    @Override
    public final void selectCell(CollectionViewRow parent, int row, int column) {
        activeSource.selectCell(parent, row, column);
    }

    @Override
    public final int getCellWidth() {
        return activeSource.getCellWidth();
    }

    @Override
    public final void prepareRow(CollectionViewRow row) {
        activeSource.prepareRow(row);
    }

    @Override
    public final void setRowExpanded(CollectionViewRow expandingRow, boolean toggleAnimation) {
        activeSource.setRowExpanded(expandingRow, toggleAnimation);
    }

    @Override
    public final void collapseRow(CollectionViewRow row) {
        activeSource.collapseRow(row);
    }

    @Override
    public final void removeRow(CollectionViewRow row) {
        activeSource.removeRow(row);
    }

    @Override
    public final int getCellHeight() {
        return activeSource.getCellHeight();
    }

    @Override
    public final void setCurrentRow(int row) {
        activeSource.setCurrentRow(row);
    }

    /**
     * Flips rather than sets, so activeSource matches the page only if the page-1 callbacks that
     * call it arrive in matching pairs.
     */
    public final void toggleActiveSource() {
        if (aurasSourceActive) {
            activeSource = channelsSource;
            aurasSourceActive = false;
        } else {
            activeSource = aurasSource;
            aurasSourceActive = true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While touches are blocked or the first load is pending, returns true so no view or
        // adapter sees the event; otherwise activeSource sees it before normal dispatch.
        if (!touchBlocked && !initialLoad) {
            activeSource.dispatchTouchEvent(ev);
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    /* (non-Javadoc)
     * @see com.rentatix.rentatix2.views.PageChangeListener#onPageFirst(int)
     */
    @Override
    public final void onPageFirst(int modeId) {
        // modeId is a page index 0 to 2 shifted by 400; for page 0 the casts require activeSource
        // to hold an AuraCollection.
        switch (modeId + 400) {
            case 400:
            if (AppConfig.auraFiltersAllowed) {
                setFilterCountLabel(R.id.rentatix_filter_new, R.string.rentatix_Filter_New, ((AuraCollection) activeSource.getInstance()).getRecentCount());
                if (AppConfig.createAllowed) {
                    setFilterCountLabel(R.id.rentatix_filter_my, R.string.rentatix_Filter_My, ((AuraCollection) activeSource.getInstance()).getChannelCount());
                }
                setFilterCountLabel(R.id.rentatix_filter_nearby, R.string.rentatix_Filter_Nearby, ((AuraCollection) activeSource.getInstance()).getLocationCount());
                setupFilterToggle(R.id.rentatix_filter_all, 1);
                setupFilterToggle(R.id.rentatix_filter_new, 4);
                if (AppConfig.createAllowed) {
                    setupFilterToggle(R.id.rentatix_filter_my, 3);
                } else {
                    findViewById(R.id.rentatix_filter_my).setVisibility(View.GONE);
                }
                setupFilterToggle(R.id.rentatix_filter_nearby, 2);
            }
            refreshLoadingLabel();
            animateFilterBar(AppConfig.auraFiltersAllowed);
            TooltipManager.getInstance(this).addTooltip(R.string.rentatix_tooltip_auras_title, R.string.rentatix_tooltip_auras_content, aurasGridView, 505);
            break;
        // Page 1 reuses the same toggles with new labels, the "my" toggle as "popular", bound to
        // modes 6 to 9.
        case 401:       
            channelsGridView.collapse();
            if (AppConfig.featuredFiltersAllowed) {
                setFilterLabel(R.id.rentatix_filter_new, R.string.rentatix_Filter_New);
                setFilterLabel(R.id.rentatix_filter_my, R.string.rentatix_Filter_Popular);
                setFilterLabel(R.id.rentatix_filter_nearby, R.string.rentatix_Filter_Random);
                setupFilterToggle(R.id.rentatix_filter_all, 6);
                setupFilterToggle(R.id.rentatix_filter_new, 7);
                findViewById(R.id.rentatix_filter_my).setVisibility(View.VISIBLE);
                setupFilterToggle(R.id.rentatix_filter_my, 8);
                setupFilterToggle(R.id.rentatix_filter_nearby, 9);
            }
            refreshLoadingLabel();
            animateFilterBar(AppConfig.featuredFiltersAllowed);
            // Replaces the last-updated text; lastUpdatedText keeps it for onPagePrevious.
            updateLabel.setText(getResources().getString(R.string.rentatix_follow_to));
            break;
        case 402:
            refreshLoadingLabel();
            animateFilterBar(false);
            TooltipManager.getInstance(this).addTooltip(R.string.rentatix_tooltip_viewed_grid_title, R.string.rentatix_tooltip_viewed_grid_content, aurasGridView, 505);
            break;  
        }
        // Every branch ends by re-enabling the major filters and clearing touchBlocked.
        setMajorFiltersClickable(true);
        touchBlocked = false;
    }

    private void setFilterLabel(int id, int label) {
        ((ToggleButton) findViewById(id)).setText(label);
        ((ToggleButton) findViewById(id)).setTextOn(getResources().getString(label));
        ((ToggleButton) findViewById(id)).setTextOff(getResources().getString(label));    
    }

    /* (non-Javadoc)
     * @see com.rentatix.rentatix2.views.PageChangeListener#onPagePrevious(int)
     */
    @Override
    public final void onPagePrevious(int modeId) {
        // Case 400 falls through into 402: it saves the auras selection and reapplies it, while
        // coming from 402 alone restores savedAurasTab, undoing the 5 set in onPageNext.
        GridLoader.getInstance().shutdown();
        switch (modeId + 400) {
            case 400:
                savedAurasTab = ((ModeSelector) aurasSource).getSelection();
            case 402:
                ((ModeSelector) aurasSource).setSelection(savedAurasTab);
                aurasGridView.endRefresh();  
                break;
            // Saves the channels mode, restores the auras mode, swaps activeSource back to auras
            // and restores the last-updated text.
            case 401:
                savedChannelsTab = ((ModeSelector) channelsSource).getSelection();
                ((ModeSelector) aurasSource).setSelection(savedAurasTab);
                toggleActiveSource();
                if (lastUpdatedText != null) {
                    updateLabel.setText(lastUpdatedText);
                }
                break;
        }
    }

    /* (non-Javadoc)
     * @see com.rentatix.rentatix2.views.PageChangeListener#onPageNext(int)
     */
    @Override
    public final void onPageNext(int modeId) {
        // For 401 the saved channels mode is reapplied before activeSource swaps to channels; for
        // 402 the auras adapter switches to mode 5 and the grid enters refresh state.
        switch (modeId + 400) {
            case 400:   
                aurasGridView.collapse();
                break;
            case 401:
                ((ModeSelector) channelsSource).setSelection(savedChannelsTab);
                toggleActiveSource();
                channelsGridView.collapse();
                break;
            case 402:
                ((ModeSelector) aurasSource).setSelection(5);
                aurasGridView.beginRefresh();
                aurasGridView.collapse();
                aurasGridView.invalidate();
                aurasGridView.forceLayout();
                break;
            }
    }

    /* (non-Javadoc)
     * @see com.rentatix.rentatix2.views.PageChangeListener#onPageLast(int)
     */
    @Override
    public final void onPageLast(int modeId) {
        // Only page 1 is handled: activeSource is swapped, and the runnable is posted so it runs
        // after the collapse.
        if (modeId + 400 == 401) {
            toggleActiveSource();
            channelsGridView.collapse();
            channelsGridView.post(new ChannelsCollapsedRunnable(this));
        }
    }

    @Override
    public final void onChannelAdded(Channel added) {
        // runOnUiThread runs the work at once on the UI thread and posts it from any other thread.
        runOnUiThread(new ChannelSelectRunnable(this, added));
    }

    @Override
    public final void onChannelRemoved(Channel removed) {
        runOnUiThread(new ChannelRemoveRunnable(this, removed));
    }

    @Override
    public final void onChannelChanged(Channel changed) {
        // A changed channel takes the same path as an added one.
        this.onChannelAdded(changed);
    }

    @Override
    public final void onChannelFlagsUpdated(ChannelFlags flags, List<String> oids) {
        // POPULAR sets the list's secondary names and RECOMMENDED its featured names; other flags
        // are ignored.
        if (flags == ChannelFlags.POPULAR) {
            ((ChannelList) channelsAdapter.getInstance()).setSecondaryNames(oids);
        } else if (flags == ChannelFlags.RECOMMENDED) {
            ((ChannelList) channelsAdapter.getInstance()).setFeaturedNames(oids);
        }
    }

    @Override
    public final void onAuraRemoved(Aura removed) {
        // A removal is queued as 0 (NotifyFlushTask removes it); additions and updates use 1.
        auraUpdater.enqueue(removed, 0);
    }

    @Override
    public final void onAuraAdded(Aura added) {
        auraUpdater.enqueue(added, 1);
    }

    @Override
    public final void onAuraUpdated(Aura updated) {
        auraUpdater.enqueue(updated, 1);
    }
    
    /**
     * Returns the selection offset by 110 for auras or 120 for channels, e.g. auras mode 4 gives
     * 114 and channels mode 7 gives 127.
     */
    @Override
    public final int getItemCount() {
        if (activeSource.getInstance() instanceof AuraCollection) {
            return aurasAdapter.getSelection() + 110;
        } else {
            return channelsAdapter.getSelection() + 120;
        }
    }

}
