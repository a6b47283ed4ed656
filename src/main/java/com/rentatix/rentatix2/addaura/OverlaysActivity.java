/*
 * Lets the user browse overlays, either as a paged, folder-filtered library search or as the
 * user's own overlays, then pick one to take to the trigger-picture screen or create a new one
 * from a photo, video or picked video link. onResume starts the tracker and calls refreshOverlays,
 * which in library mode first requests augmentation counts (showFilters turns such counts into
 * filter buttons) and otherwise calls loadOverlays. loadOverlays serves library folders from
 * overlayCache or starts one data-manager action whose results go to the shared overlayCallback.
 * Media results in onActivityResult lead to CreateOverlayActivity. onPause and onDestroy stop the
 * tracker, shut down the grid loader and cancel pending actions.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.FetchAugmentationCountsAction;
import com.rentatix.rentatix.actions.OverlaySearchAction;
import com.rentatix.rentatix.actions.OwnedOverlaysAction;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.AugmentationCounts;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.Upload;
import com.rentatix.rentatix.data.VideoUpload;
import com.rentatix.rentatix2.ActionDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.ProgressDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.loader.DisplayUtils;
import com.rentatix.rentatix2.loader.GridLoader;
import com.rentatix.rentatix2.views.FirstTimeGuideManagerView;
import com.rentatix.rentatix2.views.OverlayDetailsView;
import com.rentatix.rentatix2.views.OverlaySelectionListener;
import com.rentatix.rentatix2.views.OverlaysGridView;
import com.rentatix.rentatix2.views.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the tracker's augmentation-event callback in onResume and as the details
 * view's selection listener in onPrepareDialog, so both paths call back into this activity.
 */
public class OverlaysActivity extends Activity implements AugmentationEventHandler, OverlaySelectionListener {
    
    /**
     * Ids for the managed dialogs built in onCreateDialog; REQUEST_CREATE is instead the request
     * code under which CreateOverlayActivity's result comes back to onActivityResult.
     */
    static final int ADD_OVERLAY_DIALOG = 1003;
    static final int CHOOSE_MEDIA_DIALOG_PHOTOS = 3;
    static final int CHOOSE_MEDIA_DIALOG_CAMERA = 4;
    static final int OVERLAY_DETAILS_DIALOG = 1002;
    static final int REQUEST_CREATE = 6;
    
    /**
     * Request code for TakeTriggerPictureActivity; a RESULT_OK under this code makes this activity
     * finish with RESULT_OK as well.
     */
    private static final int ACTIVITY_TRIGGER = 1001;

    /**
     * LIBRARY searches with folder filters and uses the per-folder cache; MY lists owned overlays,
     * hides the filter panel and never reads the cache.
     */
    protected static enum OVERLAY_SELECT_MODE {LIBRARY, MY};
    
    // class attributes
    Upload pendingUpload;
    /**
     * Holds the overlay returned by CreateOverlayActivity with RESULT_OK, set just before the
     * follow-up question dialog is shown.
     */
    Overlay pendingOverlay;
    List<Overlay> overlayList;
    OverlaysGridView overlayGrid;
    Overlay currentOverlay;
    /**
     * Keyed by folder string, where "" is the all filter; values are copies, and the map is
     * cleared on pause and whenever the filter panel is shown or hidden.
     */
    HashMap<String, List<Overlay>> overlayCache;
    ToggleButton allFilterButton;
    ToggleButton libraryTabButton;
    ToggleButton deviceTabButton;
    private ProgressBar loadingBar;
    private TextView emptyText;
    LinearLayout gridContainer;
    LinearLayout filterLayout;
    LinearLayout searchFilterLayout;
    private EditText searchEdit;
    LinearLayout tabButtonsLayout;
    LinearLayout breadcrumbsLayout;
    RelativeLayout topNavBar;
    ToggleButton filterButton;
    /**
     * True from the start of loadOverlays until a cache hit returns or onResume resets it.
     */
    boolean loading;
    protected OVERLAY_SELECT_MODE selectMode;
    OverlayDetailsView overlayDetails;
    /**
     * Time of the last ACTION_DOWN from elapsedRealtime, which dispatchTouchEvent uses to tell a
     * tap from a swipe.
     */
    private long lastTouchTime;
    int thumbnailSize; // actual width of thumbnails
    /**
     * Replaced in onCreate by 4 on tablets or 3 on phones before being applied to the grid.
     */
    int numColumns = 3; // number of grid columns
    /**
     * Folder passed to the search action and used as the cache key; the filter buttons set it to
     * "", "image", "animation" or "modelagf".
     */
    String currentFolder;
    boolean showAll;
    /**
     * Number of overlays per search request; with 24, the second page would be requested with
     * offset 24.
     */
    int pageSize;
    /**
     * Set only by showFilters; while false, refreshOverlays in library mode fetches counts instead
     * of loading overlays.
     */
    boolean filtersLoaded;
    /**
     * The running actions are kept so that starting a new one cancels the old one first and
     * onDestroy can cancel both.
     */
    DataManagerAction<List<Overlay>> overlayLoadTask = null;
    DataManagerAction<AugmentationCounts> filterLoadTask = null;

    final Animation.AnimationListener fadeInListener = new FadeInAnimationListener(this);

    final Animation.AnimationListener fadeOutListener = new FadeOutAnimationListener(this);

    private ProgressDialog progressDialog;
    private Dialog detailsDialog;
    private Tracker tracker;
    
    protected final OVERLAY_SELECT_MODE getSelectMode() {
        return this.selectMode;
    }

    /**
     * One callback serves both OwnedOverlaysAction and OverlaySearchAction, so results of either
     * mode arrive at the same handler.
     */
    private final ActionCallback<List<Overlay>> overlayCallback = new OverlaysLoadCallback(this);

    // Lifecycle methods ------------------------------------------------------------------------------------------- //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // ensure our data manager is initialized with our context before everything else.
        DataManager.restore(getApplicationContext());
        // set up top navigation bar
        ActivityUtils.setFullScreen(this);

        setContentView(R.layout.rentatix_activity_overlays_layout);
        ActivityUtils.setTitle(this, R.string.rentatix_create_workflow_name);

        // initialize attributes
        this.pageSize = 24;
        this.loading = false;
        this.thumbnailSize = 300;
        this.filtersLoaded = false;
        this.currentFolder = "";// default category
        this.showAll = true;// default is show all
        // selectMode.LIBRARY is a static enum access through the field's type, so it works even
        // though the field is still null here.
        this.selectMode = selectMode.LIBRARY;
        
        this.overlayGrid = (OverlaysGridView) findViewById(R.id.rentatix_overlaysGridView);
        // Tablets get four columns and phones three; the count is set on the grid before any
        // adapter data arrives.
        if (DisplayUtils.isTablet(this)) { // on tablet
            this.numColumns = 4;
        } else { // phone
            this.numColumns = 3;
        }
        overlayGrid.setNumColumns(this.numColumns);
        overlayGrid.setRecyclerListener(new OverlayRecycleListener(this));
        overlayGrid.setOnScrollListener(new OverlaysScrollListener(this));
        
        // set up progress indicator and message
        this.loadingBar = (ProgressBar) findViewById(R.id.rentatix_progress_large);
        loadingBar.setIndeterminate(true);
        this.emptyText = (TextView) findViewById(R.id.rentatix_empty);
        this.allFilterButton = (ToggleButton) findViewById(R.id.rentatix_filter_all);
        
        this.overlayCache = new HashMap<String, List<Overlay>>();
        
        this.filterButton = (ToggleButton) findViewById(R.id.rentatix_overlay_filter_button);
        // Registers a tooltip anchored on the filter button, with title and content string
        // resources.
        TooltipManager.getInstance(this).addTooltip(R.string.rentatix_tooltip_overlays_filter_title, R.string.rentatix_tooltip_overlays_filter_content, this.filterButton, 502);

        ToggleButton helpButton = (ToggleButton) OverlaysActivity.this.findViewById(R.id.rentatix_activity_title_help);
        helpButton.setOnCheckedChangeListener(new HelpToggleListener(this));
        this.gridContainer = (LinearLayout) findViewById(R.id.rentatix_filter_and_frame_layout);
        this.tabButtonsLayout = (LinearLayout) findViewById(R.id.rentatix_overlays_tab_buttons);
        this.topNavBar = (RelativeLayout) findViewById(R.id.rentatix_topnavbar);
        this.breadcrumbsLayout = (LinearLayout) findViewById(R.id.rentatix_overlays_breadcrumbs);
        TooltipManager.getInstance(this).addTooltip(R.string.rentatix_tooltip_overlays_grid_title, R.string.rentatix_tooltip_overlays_grid_content, this.gridContainer, 505);

        this.libraryTabButton = (ToggleButton) findViewById(R.id.rentatix_library_overlay_tab_button);
        this.deviceTabButton = (ToggleButton) findViewById(R.id.rentatix_device_overlay_tab_button);
        this.libraryTabButton.setOnCheckedChangeListener(new LibraryModeCheckedListener(this));
        this.deviceTabButton.setOnCheckedChangeListener(new MyModeCheckedListener(this));

        this.searchEdit = (EditText) findViewById(R.id.rentatix_overlay_search_edit);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchEdit.getLayoutParams();
        // The search field's side margins are 15 dp and 10 dp, converted to pixels so they scale
        // with screen density.
        layoutParams.setMargins((int) DisplayUtils.dpToPixels(this.getResources(), 15), 0,
                (int) DisplayUtils.dpToPixels(this.getResources(), 10), 0);

        this.searchFilterLayout = (LinearLayout) findViewById(R.id.rentatix_search_filter_layout);
        // Touches on the search/filter strip and checks on the filter button each get their own
        // listener object holding this activity.
        searchFilterLayout.setOnTouchListener(new SearchFilterTouchListener(this));
        filterButton.setOnCheckedChangeListener(new SlideAnimationCheckedListener(this));

        // runs on the next pass through the draw cycle
        gridContainer.post(new InitialLayoutRunnable(this));

        // The keyboard action on the search field is handled by a separate listener.
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        this.filterLayout = (LinearLayout) findViewById(R.id.rentatix_filter_layout);
        // Hides the filter strips when the mode is MY; right after the assignment above the mode
        // is LIBRARY, so here both stay visible.
        if (this.selectMode == OVERLAY_SELECT_MODE.MY) {
            this.filterLayout.setVisibility(View.GONE);
            this.searchFilterLayout.setVisibility(View.GONE);
        }

        // The guide is shown and commitGuideUsage is called under the same "createGuide" key in
        // one step.
        if (FirstTimeGuideManagerView.shouldShowGuide(this, "createGuide")) {
            FirstTimeGuideManagerView firstTimeLayout = (FirstTimeGuideManagerView) findViewById(R.id.rentatix_overlays_firsttime);
            firstTimeLayout.showGuide("create-1.html", this);
            FirstTimeGuideManagerView.commitGuideUsage("createGuide", this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent touchEvent) {
        // An ACTION_UP within 150 ms of the last ACTION_DOWN counts as a tap, and a tap outside
        // the search field hides the soft keyboard. For example, down at 10,000 ms and up at
        // 10,120 ms gives 120, a tap; up at 10,200 ms gives 200, treated as a swipe and ignored.
        switch (touchEvent.getAction()) {
            case MotionEvent.ACTION_DOWN : {
                this.lastTouchTime = SystemClock.elapsedRealtime();
                break;
            }
            case MotionEvent.ACTION_UP : {
                long currentTouchTime = SystemClock.elapsedRealtime();
                if (currentTouchTime - this.lastTouchTime <= 150L) { // single tap (not a swipe gesture)
                    if (DisplayUtils.isTouchOutside(touchEvent, this.searchEdit)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        View theCurrentFocus = getCurrentFocus();
                        // Without a focused view there is no window token to hide the keyboard
                        // from, so nothing is done.
                        if (theCurrentFocus != null) {
                            // hide keyboard if user clicks on anything but the search field
                            imm.hideSoftInputFromWindow(theCurrentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                break;
            }
            default :
                break;
        }

        // Every event is still passed to super, so views receive it whether or not the keyboard
        // was hidden.
        return super.dispatchTouchEvent(touchEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No work is done while the activity is finishing, so nothing is restarted on the way out.
        if (!this.isFinishing()) {
            // releaseResources on pause paused and dropped overlayDetails, so a details dialog
            // still showing is dismissed instead of being left with a stale view.
            if (this.detailsDialog != null && this.detailsDialog.isShowing()) {
                this.dismissDialog(OverlaysActivity.OVERLAY_DETAILS_DIALOG);
            }
            DataManager.restore(getApplicationContext());

            // onPause nulls the tracker in releaseResources, so a new tracker is fetched, started
            // and given this callback on every resume.
            if (this.tracker == null) {
                this.tracker = (Tracker) DataManager.getInstance().getTracker();
                this.tracker.trackerStart();
                this.tracker.setAugmentationEventCallback(this);
            }
            this.loading = false;
            // onPause cleared the cache, so this reload goes back to the data manager.
            this.refreshOverlays();
            if (this.selectMode == OVERLAY_SELECT_MODE.LIBRARY) {
                this.searchFilterLayout.invalidate();
            }
        }

    }

    @Override
    protected void onPause() {
        // Clearing the cache before releasing means overlays and filters shown after resume come
        // from fresh requests.
        this.overlayCache.clear();
        this.releaseResources();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        this.releaseResources();
        // Any in-flight overlay or count action is cancelled and its reference dropped.
        if (this.overlayLoadTask != null) {
            this.overlayLoadTask.cancel();
            this.overlayLoadTask = null;
        }
        if (this.filterLoadTask != null) {
            this.filterLoadTask.cancel();
            this.filterLoadTask = null;
        }
        super.onDestroy();
    }
    
    /**
     * In library mode before filters exist, it shows the loading state and starts a counts fetch,
     * cancelling an earlier one; in MY mode, or once filters are loaded, it loads the first page
     * at offset 0 directly.
     */
    final void refreshOverlays() {
        if (this.selectMode != OVERLAY_SELECT_MODE.MY && !filtersLoaded) {

            // load filters first
            this.showLoading();
            OverlaySourceCallback overlaySourceCallback = new OverlaySourceCallback(this);
            if (this.filterLoadTask != null) {
                this.filterLoadTask.cancel();
            }
            this.filterLoadTask = new FetchAugmentationCountsAction(overlaySourceCallback);

            DataManager.getInstance().execute(filterLoadTask);
        }
        else {
            this.loadOverlays(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Hands the incoming "TabFrom" extra back unchanged, defaulting to 0, with
        // RESULT_CANCELED.
        this.releaseResources();
        Intent i = new Intent();
        i.putExtra("TabFrom", this.getIntent().getIntExtra("TabFrom", 0));
        setResult(RESULT_CANCELED, i);
        super.onBackPressed();
    }
    
    /**
     * Called from onPause, onBackPressed and onDestroy; the null checks let later calls skip the
     * grid, details view and tracker already released, though the grid loader shutdown runs on
     * every call.
     */
    private void releaseResources() {
        if (this.overlayGrid != null) {
            this.overlayGrid.setVisibility(View.GONE);
        }
        if (this.overlayDetails != null) {
            this.overlayDetails.pauseView();
            this.overlayDetails = null;
        }
        GridLoader.getInstance().shutdown();
        if (this.tracker != null) {
            this.tracker.trackerStop();
            this.tracker.setAugmentationEventCallback(null);
            this.tracker = null;
        }
    }

    // Dialog methods ---------------------------------------------------------------------------------------------- //
    @Override
    protected Dialog onCreateDialog(int id) {
        // Under the managed-dialog API this runs once per id and onPrepareDialog runs on every
        // show; id 0 is the progress dialog.
        Dialog dialog;
        if (id == 0) {
            this.progressDialog = new ProgressDialog(this);
            dialog = this.progressDialog;
        }
        else if (id == OverlaysActivity.OVERLAY_DETAILS_DIALOG) {
            // The details dialog gets no content here; onPrepareDialog sets its layout and overlay
            // each time it is shown.
            this.detailsDialog = new Dialog(this);
            this.detailsDialog.setCanceledOnTouchOutside(false);
            this.detailsDialog.setCancelable(true);
            this.detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog = this.detailsDialog;
        }
        else if (id == OverlaysActivity.ADD_OVERLAY_DIALOG) {
            // The add dialog wires its camera, library and third button to click listeners that
            // each hold this dialog.
            dialog = new Dialog(this, R.style.rentatix_rounded_dark_gray_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rentatix_add_overlay_dialog);
            View cameraButton = dialog.findViewById(R.id.rentatix_cameraButton);
            cameraButton.setOnClickListener(new DismissAndShowDialog4Click(this, dialog));
            View libraryButton = dialog.findViewById(R.id.rentatix_libraryButton);
            libraryButton.setOnClickListener(new DismissAndShowDialog3Click(this, dialog));
            View blinkxButton = dialog.findViewById(R.id.rentatix_blinkxButton);
            blinkxButton.setOnClickListener(new DismissAndStartBlinkxClick(this, dialog));
        }
        else if (id == OverlaysActivity.CHOOSE_MEDIA_DIALOG_PHOTOS) {
            // Photo and video choices for the library dialog and the camera dialog are separate
            // runnables handed to an ActionDialog.
            Runnable photoListener = new PickImageRunnable(this);
            Runnable videoListener = new PickVideoRunnable(this);
            ActionDialog choosePhotoDialog = new ActionDialog(this, R.string.rentatix_chooseMedia, photoListener, videoListener);
            dialog = choosePhotoDialog;
            choosePhotoDialog.setFirstButtonText(R.string.rentatix_photo);
            choosePhotoDialog.setSecondButtonText(R.string.rentatix_video);
            choosePhotoDialog.setCancelable(true);
            choosePhotoDialog.show();
        }
        else if (id == OverlaysActivity.CHOOSE_MEDIA_DIALOG_CAMERA) {
            Runnable cameraPhotoListener = new StartImageCaptureRunnable(this);
            Runnable cameraVideoListener = new StartVideoCaptureRunnable(this);
            ActionDialog chooseCameraDialog = new ActionDialog(this, R.string.rentatix_chooseMedia, cameraPhotoListener, cameraVideoListener);
            dialog = chooseCameraDialog;
            chooseCameraDialog.setFirstButtonText(R.string.rentatix_photo);
            chooseCameraDialog.setSecondButtonText(R.string.rentatix_video);
            chooseCameraDialog.setCancelable(true);
            chooseCameraDialog.show();
        }
        else if (id == R.string.rentatix_overlayLoadingError) {
            Runnable releaseListener = new ReleaseOverlayDialogRunnable(this);
            dialog = new ErrorDialog(this, id, releaseListener, (byte) 0);
        }
        else if (id == R.string.rentatix_networkError || id == R.string.rentatix_videoTooLarge
                || id == R.string.rentatix_unsupportedVideoFormat) {
            dialog = new ErrorDialog(this, id);
        }
        else {
            dialog = new ErrorDialog(this, R.string.rentatix_error_dialog);
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // Runs on every show, so the details view is looked up again and given the current
        // overlay, the current tracker and this listener; back keys go to BackKeyListener.
        if (id == OverlaysActivity.OVERLAY_DETAILS_DIALOG) {
            dialog.setContentView(R.layout.rentatix_overlaydetailsview);
            this.overlayDetails = (OverlayDetailsView) dialog.findViewById(R.id.rentatix_overlay_details_layout);
            this.overlayDetails.setOverlay(this.currentOverlay);
            this.overlayDetails.setTracker(this.tracker);
            this.overlayDetails.setListener(this);
            this.overlayDetails.resumeView();
            dialog.setOnKeyListener(new BackKeyListener(this));
        }
    }

    // Activity Result method -------------------------------------------------------------------------------------- //
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Codes 1, 2, 4 and 7 need a non-cancelled result with data. Code 1 builds an ImageUpload
        // from the intent, code 4 from the "data" bitmap extra, and codes 2 and 7 build a
        // VideoUpload checked first for size and then for format. A failed check shows its error
        // dialog and returns, so pendingUpload stays as it was and no create screen opens.
        if ((requestCode == 1 || requestCode == 4 || requestCode == 7 || requestCode == 2)
                && (resultCode != Activity.RESULT_CANCELED) && (data != null)) {
            Upload uploadObject = null;
            if (requestCode == 1) {
                uploadObject = new ImageUpload(this, data, 1024);
            }
            else if (requestCode == 2) {
                uploadObject = new VideoUpload(this, data);
                if (((VideoUpload) uploadObject).isTooLarge()) {
                    this.showDialog(R.string.rentatix_videoTooLarge);
                    return;
                }
                else if (!((VideoUpload) uploadObject).isSupportedVideo()) {
                    this.showDialog(R.string.rentatix_unsupportedVideoFormat);
                    return;
                }
            }
            else if (requestCode == 4) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                uploadObject = new ImageUpload(bitmap);
            }
            else if (requestCode == 7) {
                uploadObject = new VideoUpload(this, data);
                if (((VideoUpload) uploadObject).isTooLarge()) {
                    this.showDialog(R.string.rentatix_videoTooLarge);
                    return;
                }
                else if (!((VideoUpload) uploadObject).isSupportedVideo()) {
                    this.showDialog(R.string.rentatix_unsupportedVideoFormat);
                    return;
                }               
            }
            // Only a successful upload reaches this point; it is kept in pendingUpload and also
            // passed to CreateOverlayActivity.
            this.pendingUpload = uploadObject;
            // create overlay from pending upload
            Intent i = new Intent(OverlaysActivity.this, CreateOverlayActivity.class);
            i.putExtra("overlayMedia", uploadObject);
            this.startActivityForResult(i, REQUEST_CREATE);
        }
        else if ((requestCode == 5) && (resultCode != Activity.RESULT_CANCELED)
                && (data != null)) {
            Intent i = new Intent(OverlaysActivity.this, CreateOverlayActivity.class);
            i.putExtra("blinkx_add", true);
            i.putExtra("blinkxVideoUrl", data.getExtras().getString("blinkxVideoUrl"));
            i.putExtra("blinkxVideoName", data.getExtras().getString("blinkxVideoName"));
            i.putExtra("blinkxVideoThumbnailUrl", data.getExtras().getString("blinkxVideoThumbnailUrl"));
            // get blinkx thumb
            Parcelable thumbnail = data.getParcelableExtra("blinkxVideoThumbnail");
            i.putExtra("blinkxVideoThumbnail", thumbnail);
            this.startActivityForResult(i, REQUEST_CREATE);
        }
        else if (requestCode == REQUEST_CREATE && resultCode != Activity.RESULT_CANCELED) {
            if (resultCode == Activity.RESULT_OK) { // return pending overlay
                this.pendingOverlay = (Overlay) data.getParcelableExtra("Overlay");
                final ReloadOverlaysRunnable reloadRunnable = new ReloadOverlaysRunnable(this);
                final RefreshOverlaysRunnable refreshRunnable = new RefreshOverlaysRunnable(this);
                final ActionDialog doneAndMakeAuraDialog = new ActionDialog(this, R.string.rentatix_createAuraQuestion,
                        R.string.rentatix_createAura, reloadRunnable, refreshRunnable);
                doneAndMakeAuraDialog.show();
            }
        }
        else if (requestCode == OverlaysActivity.ACTIVITY_TRIGGER) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    // Private helpers --------------------------------------------------------------------------------------------- //
    final void hideLoading() {
        // Hides both the spinner and the status text without touching the grid.
        this.loadingBar.setVisibility(View.INVISIBLE);
        this.emptyText.setVisibility(View.INVISIBLE);
    }

    /**
     * Also clears overlayList, so the list is empty until new results arrive.
     */
    private void showLoading() {
        this.loadingBar.setVisibility(View.VISIBLE);
        this.emptyText.setVisibility(View.VISIBLE);
        this.emptyText.setText(R.string.rentatix_overlay_loading_overlays);
        this.overlayList = null;
    }

    /**
     * Replaces the loading message with the no-overlays text and stops the spinner.
     */
    final void showNoOverlays() {
        this.loadingBar.setVisibility(View.INVISIBLE);
        this.emptyText.setVisibility(View.VISIBLE);
        this.emptyText.setText(R.string.rentatix_overlay_no_overlays);
    }

    /**
     * Offset 0 starts a fresh list: the grid is hidden and loading shown, and in library mode a
     * cached folder is served from a copy without a request. On a cache hit, an empty copy shows
     * the no-overlays text and a non-empty one re-shows the grid. Otherwise any running action is
     * cancelled. MY mode ignores offset and search text, while library mode passes the search
     * text, folder, pageSize and offset, for example offset 48 for the third page.
     */
    final void loadOverlays(final int offset) {
        this.loading = true;
        if (offset == 0) {
            this.overlayGrid.setVisibility(View.GONE);
            this.showLoading();

            if (this.selectMode == selectMode.LIBRARY && this.overlayCache.containsKey(this.currentFolder)) {
                this.overlayList = new ArrayList<Overlay>(this.overlayCache.get(this.currentFolder));
                if (this.overlayList.size() == 0) {
                    this.showNoOverlays();
                    this.overlayGrid.setVisibility(View.GONE);
                }
                else {
                    this.hideLoading();
                    this.overlayGrid.setVisibility(View.VISIBLE);
                    // this should cause the adapter to refresh the data
                    ((BaseAdapter) overlayGrid.getAdapter()).notifyDataSetInvalidated();
                }
                this.loading = false;
                return;
            }
        }

        // Cancelling first keeps only the newest request running for the shared callback.
        if (overlayLoadTask != null) {
            overlayLoadTask.cancel();
        }
        if (this.selectMode == OVERLAY_SELECT_MODE.MY) {
            overlayLoadTask = new OwnedOverlaysAction(overlayCallback);
        }
        else {
            overlayLoadTask = new OverlaySearchAction(this.searchEdit.getText().toString(), this.currentFolder,
                    this.pageSize, offset, overlayCallback);
        }
        DataManager.getInstance().execute(overlayLoadTask);
    }

    // shows the filter buttons for the available content types and binds them
    final void showFilters(AugmentationCounts counts) {
        // filtersLoaded is set first so that later refreshOverlays calls skip the counts fetch.
        // Each type button is shown only if the counts report that type, while the all button is
        // always shown.
        this.filtersLoaded = true;
        findViewById(R.id.rentatix_filter_image).setVisibility(counts.hasImages() ? View.VISIBLE : View.GONE);
        findViewById(R.id.rentatix_filter_Animation).setVisibility(counts.hasAnimations() ? View.VISIBLE : View.GONE);
        findViewById(R.id.rentatix_filter_3d).setVisibility(counts.hasModels() ? View.VISIBLE : View.GONE);
        findViewById(R.id.rentatix_filter_all).setVisibility(View.VISIBLE);
        this.bindFilterButton(R.id.rentatix_filter_all, "");
        this.bindFilterButton(R.id.rentatix_filter_image, "image");
        this.bindFilterButton(R.id.rentatix_filter_Animation, "animation");
        this.bindFilterButton(R.id.rentatix_filter_3d, "modelagf");
        // Checking the all button after binding means that, if it was unchecked, its new listener
        // receives the change for folder "".
        this.allFilterButton.setChecked(true);
    }

    /**
     * Every child of filterLayout is cast to ToggleButton, so the layout must hold only toggle
     * buttons; the one whose id matches stays checked.
     */
    final void uncheckOtherFilters(int checkedId) {
        for (int index = 0; index < this.filterLayout.getChildCount(); index++) {
            View child = this.filterLayout.getChildAt(index);
            if (child.getId() != checkedId) {
                ((ToggleButton) child).setChecked(false);
            }
        }
    }

    final void cacheOverlays(List<Overlay> overlays) {
        // The list is copied on the way in, and loadOverlays copies again on the way out, so the
        // grid's list and the cache never share one instance.
        this.overlayCache.put(this.currentFolder, new ArrayList<Overlay>(overlays));
    }

    final void showFilterPanel() {
        // Clears the cache and reloads, then sets the grid's margins. The top margin is the nav
        // bar height plus the search strip height if the filter button is checked; the bottom
        // margin is the tab bar plus breadcrumbs. For example, nav 120 and search 90 checked give
        // top 210, and tabs 100 with breadcrumbs 40 give bottom 140.
        this.filterLayout.setVisibility(View.VISIBLE);
        this.searchFilterLayout.setVisibility(View.VISIBLE);
        this.filterButton.setVisibility(View.VISIBLE);
        this.overlayCache.clear();
        this.refreshOverlays();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        int topNavHeight = this.topNavBar.getHeight();
        params.setMargins(0, (this.filterButton.isChecked() ? this.searchFilterLayout.getHeight() : 0) + topNavHeight, 0,
                this.tabButtonsLayout.getHeight() + findViewById(R.id.rentatix_overlays_breadcrumbs).getHeight());
        this.gridContainer.setLayoutParams(params);
        this.gridContainer.postInvalidate();
    }

    final void hideFilterPanel() {
        // Mirrors showFilterPanel, but the top margin is only the nav bar height because the
        // search strip is gone.
        this.filterLayout.setVisibility(View.GONE);
        this.searchFilterLayout.setVisibility(View.GONE);
        this.filterButton.setVisibility(View.GONE);
        this.overlayCache.clear();
        this.refreshOverlays();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, this.topNavBar.getHeight(), 0,
                this.tabButtonsLayout.getHeight() + findViewById(R.id.rentatix_overlays_breadcrumbs).getHeight());
        this.gridContainer.setLayoutParams(params);
        this.gridContainer.postInvalidate();
    }

    /**
     * Empties every folder's cached list, so the next offset-0 load in library mode goes to the
     * data manager.
     */
    final void clearOverlayCache() {
        this.overlayCache.clear();
    }

    // button bind methods
    private void bindFilterButton(int resId, String folder) {
        ((ToggleButton) findViewById(resId)).setOnCheckedChangeListener(new OverlayFilterCheckedListener(this, resId, folder));
    }

    // OverlaySelect Listener methods -------------------------------------------------------------------------------- //
    @Override
    public final void onOverlaySelected(Overlay selectedOverlay) {
        // Selection from the details view always comes from the dialog, so the dialog is paused
        // and dismissed first.
        this.openTakeTrigger(selectedOverlay, true);
    }

    protected final void openTakeTrigger(Overlay overlayToSend, boolean actionFromDialog) {
        // With actionFromDialog true, overlayDetails must be non-null, which holds only while the
        // details dialog has been prepared since the last release.
        if (actionFromDialog) {
            this.overlayDetails.pauseView();
            this.dismissDialog(OverlaysActivity.OVERLAY_DETAILS_DIALOG);
        }

        // move to take a picture screen
        Intent i = new Intent(OverlaysActivity.this, TakeTriggerPictureActivity.class);
        // The image is cleared on the passed object itself, before it is parcelled, so the
        // caller's overlay loses its image too.
        overlayToSend.setImage(null);
        i.putExtra("selectedOverlay", overlayToSend);
        this.startActivityForResult(i, ACTIVITY_TRIGGER);
    }

    @Override
    public void onAugmentationEvent(AugmentationEvent event) {
        // Only error events act: the runnable is posted to the UI thread, and all other event
        // types are ignored.
        if (event instanceof AugmentationErrorEvent) {
            runOnUiThread(new ShowLoadingErrorRunnable(this));
        }
        
    }
}
