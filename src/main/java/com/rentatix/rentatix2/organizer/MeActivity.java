/*
 * Runs the "Me" screen as an ActivityGroup that switches between three sections: the
 * followed-channels list, the My Auras grid and map with public and private sub-modes, and the
 * account settings with login and register forms. onCreate decodes the "TabFrom" extra into
 * profileMode and myAurasMode and wires the views and listeners. onResume starts a LogonSyncAction
 * and calls setMode, which sets visibility, rebuilds the map and loads data for the active
 * section. The static loadingStates array, read by updateLoadingText, is shared state, as are the
 * per-mode aura and channel lists that onPause clears. Background work runs as DataManager actions
 * kept in fields so onDestroy can cancel them, and getItemCount encodes the modes back into the
 * same three-digit code onCreate decodes.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView.RecyclerListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.actions.ChangeEmailAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LogonAction;
import com.rentatix.rentatix.actions.LogonSyncAction;
import com.rentatix.rentatix.actions.LogoutAction;
import com.rentatix.rentatix.actions.LoginAction;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.actions.RemoveAuraAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.actions.RemoveChannelAction;
import com.rentatix.rentatix.actions.TrainingImageAction;
import com.rentatix.rentatix.Credentials;
import com.rentatix.rentatix2.ActionDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.ProgressDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.addaura.CreateOverlayActivity;
import com.rentatix.rentatix2.loader.DisplayUtils;
import com.rentatix.rentatix2.addaura.URLLoadingImageView;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.views.AurasMapView;
import com.rentatix.rentatix2.views.RentatixBasicListView;
import com.rentatix.rentatix2.views.CyclicViewFlipper;
import com.rentatix.rentatix2.views.GothamTextView;
import com.rentatix.rentatix2.views.OverlaysGridView;
import com.rentatix.rentatix2.views.PageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An activity with tabs that switch between the views based upon what is clicked
 * 
 * 3 views are contained within this activity: the Following list, the My Auras
 * grid and the Settings (account) views.
 * 
 */
public class MeActivity extends ActivityGroup implements CountSource, PageChangeListener {

    /**
     * Each check in validateInput sets this before it tests, so after a failure it names the check
     * that failed; showValidationError reads it. After a full success it still holds the last
     * check's code, so it is only meaningful after a false result.
     */
    ValidationCode validationCode = ValidationCode.EX_NONE;

    /**
     * Each action field holds the latest action of its kind handed to DataManager, so onDestroy
     * can cancel whatever is still running; the register and login callbacks reset their own field
     * to null when they finish or fail.
     */
    RegisterAction registerAction = null;

    LoginAction loginAction = null;

    LogonAction logonAction = null;

    /**
     * Assigned from the subscribed channel list's loadChannels in setMode, and replaced each time
     * the following section has to reload.
     */
    DataManagerAction<List<Channel>> channelListAction = null;

    /**
     * onResume cancels any earlier sync before starting a new one with a fresh AurasLoadCallback.
     */
    LogonSyncAction logonSyncAction = null;

    LogoutAction logoutAction = null;

    RemoveAuraAction removeAuraAction = null;

    RemoveChannelAction removeChannelAction = null;
    
    /**
     * Set by changeEmail only when the address passes its check.
     */
    ChangeEmailAction changeEmailAction = null;

    /**
     * Both are driven only through updateLoadingText, which decides from loadingStates and the
     * adapters whether they show.
     */
    private TextView loadingText;
    private ProgressBar loadingBar;

    /**
     * Borrowed from the embedded MyAurasMapActivity in onCreate; it shows when the map toggle is
     * turned on and hides when the map reports its load finished.
     */
    ProgressBar mapProgressBar;

    private GothamTextView myAurasSubheading;

    /**
     * Its width and height scale the aura icon used as the placeholder in the large image dialog.
     */
    private FrameLayout meFrame;

    /**
     * Holds the My Auras pages, including the map child window's decor view added in onCreate; the
     * map and edit toggles move between pages with gotoNext and gotoPrevious.
     */
    CyclicViewFlipper auraFlipper;

    /**
     * Top-level section tabs; updateTabButtons keeps their checked state matched to profileMode
     * after a click.
     */
    ToggleButton followingButton;
    ToggleButton myAurasButton;
    ToggleButton settingsButton;

    /**
     * Sub-tabs of My Auras; both map to setMode with PROFILE_MODE.MY_AURAS and their own sub-mode.
     */
    ToggleButton publicButton;
    ToggleButton privateButton;

    /**
     * Starts unclickable and becomes clickable once updateMapAuras finds an aura with a location
     * or the flipper reports its first page.
     */
    ToggleButton mapButton;
    ToggleButton editButton;

    Button addButton;

    /**
     * Stays null if the embedded map activity fails to start or creation is not allowed, which is
     * why onResume and onPause check it first.
     */
    AurasMapView mapView;

    RentatixBasicListView followingList;
    OverlaysGridView myAurasGrid;

    /**
     * Shown only in MY_AURAS with the PUBLIC_NO_LOGIN sub-mode, in place of the grid and map.
     */
    private LinearLayout publicRegisterLayout;

    /**
     * In SETTINGS exactly one of these two shows: the login form when no session is logged in, the
     * edit-details row when one is.
     */
    private LinearLayout loginLayout;
    private LinearLayout editDetailsLayout;

    private LinearLayout myAurasTabBar;
    private LinearLayout myAurasToolbar;

    /**
     * Built once for DIALOG_LARGE_BITMAP in onCreateDialog; onPrepareDialog fills it each time it
     * is shown.
     */
    private Dialog channelInfoDialog;

    /**
     * Created at the end of onCreate around followingList in both branches; its adapter is what
     * setMode puts on the following list.
     */
    private SubscribedChannelView subscribedChannels;

    /**
     * Set only by updateMapAuras; setMode unchecks the map toggle when the rebuilt list has no
     * located aura.
     */
    private boolean hasMapAuras;

    // My Auras members
    Map<MY_AURAS_MODE, List<Aura>> aurasByMode;
    /**
     * Both maps get only PUBLIC and PRIVATE keys in onCreate, and only when creation is allowed; a
     * lookup for NONE or PUBLIC_NO_LOGIN returns null, so callers index them only under those two
     * sub-modes.
     */
    Map<MY_AURAS_MODE, List<Channel>> channelsByMode;

    // Dialog ids
    private static final int DIALOG_CLOUD = 0;
    /**
     * The small ids 0, 1 and 3 are the fixed dialogs; every other id passed to showDialog is a
     * string resource id that onCreateDialog matches to an error dialog.
     */
    private static final int DIALOG_LOGOUT = 1;
    private static final int DIALOG_LARGE_BITMAP = 3;

    ActionDialog confirmDialog;

    ActionDialog channelPickDialog;

    // The default channels of each privacy (AurasLoadCallback keeps them out of channelsByMode)
    Channel privateChannel;
    Channel publicChannel;

    boolean publicOnly;

    boolean reclaiming;

    /**
     * Defaults only; onCreate replaces both from the "TabFrom" extra before anything reads them.
     */
    PROFILE_MODE profileMode = PROFILE_MODE.FOLLOWING;
    MY_AURAS_MODE myAurasMode = MY_AURAS_MODE.NONE;

    /**
     * Starts at -1, and setMode rebuilds the map only when this equals 102, so with the starting
     * value that rebuild is skipped.
     */
    int mapViewState = -1;

    // Displays Loading text or reason for no entries: 501 while loading, 500 once loaded
    static int[] loadingStates = new int[] { 501, 501, 500 };

    // Variables for account creation of rentatix2 account
    LinearLayout registerContainer;
    /**
     * True while the register radio choice is checked; validateInput, validatePassword, submit and
     * onCreateDialog branch on it.
     */
    boolean registerMode;
    /**
     * Its label switches between login and register with the radio choice, and Enter in the e-mail
     * field moves focus to it instead of submitting.
     */
    Button actionButton;

    RelativeLayout actionSwitchLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called with the application context before the no-argument getInstance calls made later
        // in this method and its listeners.
        DataManager.getInstance(getApplicationContext());
        setContentView(R.layout.rentatix_me_activity);

        // The tens digit picks the section and the units digit the My Auras sub-mode; for example
        // 523 gives 523 % 100 / 10 = 2, MY_AURAS, and 523 % 10 = 3, PUBLIC. A missing extra gives
        // 0 and so FOLLOWING with NONE, and the hundreds digit is ignored.
        int tabFrom = this.getIntent().getIntExtra("TabFrom", 0);

        int profileDigit = tabFrom % 100 / 10;
        int auraDigit = tabFrom % 10;

        switch (profileDigit) {
        case 2:
            profileMode = PROFILE_MODE.MY_AURAS;
            break;
        case 3:
            profileMode = PROFILE_MODE.SETTINGS;
            break;
        default:
            profileMode = PROFILE_MODE.FOLLOWING;

        }
        // A units digit of 1, which getItemCount writes for NONE, falls through to the default
        // like 0 does.
        switch (auraDigit) {
        case 2:
            myAurasMode = MY_AURAS_MODE.PRIVATE;
            break;
        case 3:
            myAurasMode = MY_AURAS_MODE.PUBLIC;
            break;
        case 4:
            myAurasMode = MY_AURAS_MODE.PUBLIC_NO_LOGIN;
            break;
        default:
            myAurasMode = MY_AURAS_MODE.NONE;
            break;
        }

        loadingBar = (ProgressBar) findViewById(R.id.rentatix_progress_large);
        loadingBar.setIndeterminate(true);
        loadingText = (TextView) findViewById(R.id.rentatix_me_load_information);

        followingList = (RentatixBasicListView) findViewById(R.id.rentatix_following_listiew);
        TooltipManager.getInstance(this).addTooltip(R.string.rentatix_tooltip_myauras_following_title,
                R.string.rentatix_tooltip_myauras_following_content, followingList, 505);

        // Without creation allowed, only the following list and subscribedChannels are set up; the
        // grid, map, buttons and both mode maps stay null, so every later use of them sits behind
        // the same flag.
        if (AppConfig.createAllowed) {
            myAurasGrid = (OverlaysGridView) findViewById(R.id.rentatix_myAuras_gridview);

            boolean isTablet = DisplayUtils.isTablet(this);
            // Tablets show four columns of auras, other devices three.
            int columns = isTablet ? 4 : 3;
            myAurasGrid.setNumColumns(columns);

            myAurasGrid.setRecyclerListener(new RecyclerListener() {
                public void onMovedToScrapHeap(View view) {
                    // reclaiming is true only while onPause reclaims the grid's views, and during
                    // that pass scrapped cells leave image loads alone. At any other time, a cell
                    // going to the scrap heap cancels only its own image load. Each cell must hold
                    // a URLLoadingImageView as its second child or the cast fails.
                    if (!reclaiming) {
                        URLLoadingImageView imageView = (URLLoadingImageView) ((ViewGroup) view).getChildAt(1);
                        imageView.cancel();
                    }
                }

            });

            TooltipManager.getInstance(this).addTooltip(R.string.rentatix_tooltip_myauras_myauras_title,
                    R.string.rentatix_tooltip_myauras_myauras_content, myAurasGrid, 505);

            // Shown instead of the grid when the public sub-mode is chosen without a login.
            publicRegisterLayout = (LinearLayout) findViewById(R.id.rentatix_public_register_layout);

            loginLayout = (LinearLayout) findViewById(R.id.rentatix_me_login_layout);
            editDetailsLayout = (LinearLayout) findViewById(R.id.rentatix_edit_details_layout);

            // Tapping the logged-in account row opens EditDetailsActivity, started through the tab
            // context so it opens inside the tab host.
            editDetailsLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(SimpleTabGroup.getTabContext(MeActivity.this), EditDetailsActivity.class);
                    startActivity(intent);
                }
            });

            TooltipManager.getInstance(this).addTooltip(R.string.rentatix_tooltip_myauras_account_title,
                    R.string.rentatix_tooltip_myauras_account_content, loginLayout, 505);

            TooltipManager.getInstance(this).addTooltip(R.string.rentatix_tooltip_myauras_account_loggedin_title,
                    R.string.rentatix_tooltip_myauras_account_loggedin_content, editDetailsLayout, 505);

            myAurasTabBar = (LinearLayout) findViewById(R.id.rentatix_me_auras_tabbar);
            myAurasToolbar = (LinearLayout) findViewById(R.id.rentatix_my_auras_toolbar);
            myAurasSubheading = (GothamTextView) findViewById(R.id.rentatix_my_auras_subheading);
            meFrame = (FrameLayout) findViewById(R.id.rentatix_me_frame);

            // This activity receives the flipper's page callbacks, of which only onPageFirst acts.
            auraFlipper = (CyclicViewFlipper) findViewById(R.id.rentatix_my_auras_flipper);
            auraFlipper.setPageChangeListener(this);

            // Sets up the data being displayed in the My Auras tab
            aurasByMode = new HashMap<MY_AURAS_MODE, List<Aura>>();

            // The lists start empty and are filled by the load callbacks; onPause empties them
            // again.
            aurasByMode.put(MY_AURAS_MODE.PUBLIC, new ArrayList<Aura>());
            aurasByMode.put(MY_AURAS_MODE.PRIVATE, new ArrayList<Aura>());

            channelsByMode = new HashMap<MY_AURAS_MODE, List<Channel>>();

            channelsByMode.put(MY_AURAS_MODE.PUBLIC, new ArrayList<Channel>());
            channelsByMode.put(MY_AURAS_MODE.PRIVATE, new ArrayList<Channel>());

            followingButton = (ToggleButton) findViewById(R.id.rentatix_following_button);
            myAurasButton = (ToggleButton) findViewById(R.id.rentatix_my_auras_button);
            settingsButton = (ToggleButton) findViewById(R.id.rentatix_settings_button);

            publicButton = (ToggleButton) findViewById(R.id.rentatix_public_button);
            privateButton = (ToggleButton) findViewById(R.id.rentatix_private_button);

            mapButton = (ToggleButton) findViewById(R.id.rentatix_my_auras_map_button);
            editButton = (ToggleButton) findViewById(R.id.rentatix_my_auras_edit_button);
            addButton = (Button) findViewById(R.id.rentatix_my_auras_add_button);

            // Top tabs pass NONE so setMode keeps the current sub-mode; force is false, so tapping
            // My Auras while it is already showing does nothing.
            followingButton.setOnClickListener(createModeListener(PROFILE_MODE.FOLLOWING, MY_AURAS_MODE.NONE));
            myAurasButton.setOnClickListener(createModeListener(PROFILE_MODE.MY_AURAS, MY_AURAS_MODE.NONE));
            settingsButton.setOnClickListener(createModeListener(PROFILE_MODE.SETTINGS, MY_AURAS_MODE.NONE));

            // Sub-tab taps request a sub-mode; setMode turns PUBLIC into PUBLIC_NO_LOGIN when no
            // one is logged in.
            publicButton.setOnClickListener(createModeListener(PROFILE_MODE.MY_AURAS, MY_AURAS_MODE.PUBLIC));
            privateButton.setOnClickListener(createModeListener(PROFILE_MODE.MY_AURAS, MY_AURAS_MODE.PRIVATE));

            // Kept unclickable until there is something to show on the map.
            mapButton.setClickable(false);
            // Checking moves back a page to the map, unchecks the edit toggle and shows the map's
            // progress bar until its load callback hides it; unchecking moves forward to the grid
            // page.
            mapButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        auraFlipper.gotoPrevious();
                        MeActivity.this.editButton.setChecked(false);
                        mapProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        auraFlipper.gotoNext();
                    }
                }
            });
            // The edit toggle moves forward a page and turns on the grid's overlays; unchecking
            // reverses both steps.
            editButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        auraFlipper.gotoNext();
                        myAurasGrid.showOverlays(true);
                    } else {
                        auraFlipper.gotoPrevious();
                        myAurasGrid.showOverlays(false);
                    }
                }
            });
            // Asks whether to create an aura (CreateOverlayActivity) or a channel (CreateChannelActivity).
            addButton.setOnClickListener(new ChannelPickClickListener(this));

            // Initial tab states mirror the decoded modes; PUBLIC_NO_LOGIN also checks the public
            // sub-tab.
            followingButton.setChecked(profileMode == PROFILE_MODE.FOLLOWING);
            myAurasButton.setChecked(profileMode == PROFILE_MODE.MY_AURAS);
            settingsButton.setChecked(profileMode == PROFILE_MODE.SETTINGS);

            publicButton.setChecked(myAurasMode == MY_AURAS_MODE.PUBLIC || myAurasMode == MY_AURAS_MODE.PUBLIC_NO_LOGIN);
            privateButton.setChecked(myAurasMode == MY_AURAS_MODE.PRIVATE);

            // Opens RegisterActivity inside the tab host through the tab context.
            Button register = (Button) findViewById(R.id.rentatix_register_button);
            register.setOnClickListener(new Button.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent(SimpleTabGroup.getTabContext(MeActivity.this), RegisterActivity.class);
                    startActivity(intent);
                }
            });

            // Starts MyAurasMapActivity as an embedded child under the id "myAurasMap", adds its
            // decor view as a flipper page and borrows its map view and progress bar; if the child
            // window is null, mapView and mapProgressBar stay null.
            Intent intent = new Intent(SimpleTabGroup.getTabContext(this), MyAurasMapActivity.class);
            Window myAurasChild = getLocalActivityManager().startActivity("myAurasMap", intent);
            if (myAurasChild != null) {
                MyAurasMapActivity activity = (MyAurasMapActivity) getLocalActivityManager().getActivity("myAurasMap");
                mapView = activity.getMapView();
                mapProgressBar = activity.getProgressBar();
                mapView.initMap();
                // The map's listener and its load-finished callback both report back to this
                // activity; the latter only hides the map progress bar.
                mapView.setListener(new LoadViewCallback(this));
                auraFlipper.addView(myAurasChild.getDecorView());
                mapView.setLoadCallback(new AurasMapView.LoadFinishedCallback() {

                    public void loadFinished() {
                        mapProgressBar.setVisibility(View.GONE);
                    }
                });
            }

            // Prefilled with the current session's e-mail when a session exists, otherwise left as
            // laid out.
            EditText txtEmail = (EditText) findViewById(R.id.rentatix_email_et);
            txtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            Credentials credentials = DataManager.getInstance().getCurrentSession();
            if (credentials != null) {
                txtEmail.setText(credentials.email);
            }
            // Search or Enter hides the keyboard and submits the text through changeEmail;
            // returning true consumes the key so it does nothing else.
            txtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        changeEmail(v.getText());
                        return true;
                    }
                    return false;
                }
            });
            
            // On focus the field is emptied only when its text is exactly "*"; the change-email
            // button shows only while the field has focus.
            txtEmail.setOnFocusChangeListener(new OnFocusChangeListener() {

                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        EditText txtEmail = (EditText) findViewById(R.id.rentatix_email_et);
                        if(txtEmail.getText().toString().equals("*")) {
                            txtEmail.setText("");
                        }
                    }
                    Button changeEmailButton = (Button) findViewById(R.id.rentatix_change_email_button);
                    changeEmailButton.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
            });
            // The button submits the same field through changeEmail, as the keyboard action does.
            findViewById(R.id.rentatix_change_email_button).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    changeEmail(txtEmail.getText());
                }
            });
            

            EditText txtPassword = (EditText) findViewById(R.id.rentatix_password_et);

            // The current-password field is emptied every time it gains focus, so the check always
            // runs on freshly typed text.
            txtPassword.setOnFocusChangeListener(new OnFocusChangeListener() {

                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        EditText txtPassword = (EditText) findViewById(R.id.rentatix_password_et);
                        txtPassword.setText("");
                    }
                }
            });

            txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        // hide virtual keyboard
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        // only offer a new password once the current one is confirmed
                        if (checkPassword()) {
                            setNewPasswordFieldsVisibility(View.VISIBLE);
                        } else {
                            showDialog(R.string.rentatix_password_does_not_match_old);
                        }
                        return true;
                    }
                    return false;
                }
            });

            final EditText txtNewPassword = (EditText) findViewById(R.id.rentatix_new_password_et);
            // Enter here only hides the keyboard; the change itself is submitted from the confirm
            // field.
            txtNewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        // hide virtual keyboard
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        return true;
                    }
                    return false;
                }
            });

            EditText txtConfirmNewPassword = (EditText) findViewById(R.id.rentatix_confirm_password_et);
            // Submits only when the new and confirm fields match exactly; for example "abc"
            // against "abd" returns false, showing no message and leaving the keyboard open.
            txtConfirmNewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        final EditText txtConfirmNewPassword = (EditText) v;

                        if (txtNewPassword.getText().toString().equals(txtConfirmNewPassword.getText().toString())) {
                            // hide virtual keyboard
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                            MeActivity.this.changePassword(txtNewPassword.getText().toString());
                            return true;
                        }
                    }
                    return false;
                }
            });

            Button btnLogout = (Button) findViewById(R.id.rentatix_logout_button);

            // The logout button opens the DIALOG_LOGOUT confirmation through
            // ShowDialogClickListener.
            btnLogout.setOnClickListener(new ShowDialogClickListener(this));

            // Setting up the variables for creation of rentatix2 account
            registerMode = false;

            // Shared by the username, password and confirm fields. Enter submits only when
            // validateInput passes; otherwise the failed check's message shows and the key is left
            // for other handlers. Only ACTION_DOWN is acted on, so one press submits once.
            OnKeyListener keyListener = new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // If the event is a key-down event on the enter-key button
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        if (validateInput()) {
                            submit();
                            // Return true to indicate the enter key was handled
                            return true;
                        }
                        showValidationError();
                    }
                    // The KeyEvent were not handled by this handler. Return
                    // false so the event can be handled by another handler.
                    return false;
                }
            };

            ((EditText) findViewById(R.id.rentatix_txt_username)).setOnKeyListener(keyListener);
            ((EditText) findViewById(R.id.rentatix_txt_username)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            ((EditText) findViewById(R.id.rentatix_txt_password)).setOnKeyListener(keyListener);
            ((EditText) findViewById(R.id.rentatix_txt_confirm_password)).setOnKeyListener(keyListener);

            // E-mail and username both turn off suggestions, so the keyboard offers no corrections
            // while typing them.
            EditText emailEditText = (EditText) findViewById(R.id.rentatix_txt_email);
            emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            actionButton = (Button) findViewById(R.id.rentatix_btnAction);

            // Enter in the e-mail field only moves focus to the action button, so registration
            // needs a separate tap or Enter in another field.
            emailEditText.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // If the event is a key-down event on the enter-key button
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        actionButton.requestFocus();

                        // Return true to indicate the enter key was handled
                        return true;
                    }
                    // The KeyEvent were not handled by this handler. Return
                    // false so the event can be handled by another handler.
                    return false;
                }
            });

            // Opens ForgotPasswordActivity through the base context rather than the tab context
            // the other links use.
            TextView forgotPasswordView = (TextView) findViewById(R.id.rentatix_forgot_password);
            forgotPasswordView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), ForgotPasswordActivity.class);
                    startActivity(intent);
                }
            });

            // Tapping the action button follows the same validate, submit or show-error path as
            // Enter in the form fields.
            actionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (validateInput()) {
                        submit();
                    } else {
                        showValidationError();
                    }
                }
            });

            registerContainer = (LinearLayout) findViewById(R.id.rentatix_registerContainer);
            registerContainer.post(new Runnable() {

                public void run() {
                    Intent intent = getIntent();
                    String className = null;
                    if (intent != null) {
                        className = intent.getStringExtra("ActivityClass");
                    }
                    if (className != null && className.equalsIgnoreCase(LoginActivity.class.getSimpleName())) {
                        RadioGroup rg = (RadioGroup) findViewById(R.id.rentatix_new_existing_radios);
                        rg.check(R.id.rentatix_iHaveAnAccount_radio);
                        registerMode = false;
                    }
                }
            });

            actionSwitchLayout = (RelativeLayout) findViewById(R.id.rentatix_action_btn_switch_layout);

            // Switching the radio shows or hides the e-mail and confirm fields and relabels the
            // action button, so registerMode and the visible fields always change together.
            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rentatix_new_existing_radios);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    TextView textEmail = (TextView) findViewById(R.id.rentatix_tv_email);
                    EditText editEmail = (EditText) findViewById(R.id.rentatix_txt_email);

                    TextView textConfirmPassword = (TextView) findViewById(R.id.rentatix_tv_confirm_password);
                    EditText editConfirmPassword = (EditText) findViewById(R.id.rentatix_txt_confirm_password);
                    // "I have an account" logs in; the other choice registers and asks for the e-mail
                    // and the confirmation.
                    switch (checkedId) {
                    case R.id.rentatix_iHaveAnAccount_radio:
                        registerMode = false;
                        textEmail.setVisibility(View.GONE);
                        editEmail.setVisibility(View.GONE);
                        textConfirmPassword.setVisibility(View.GONE);
                        editConfirmPassword.setVisibility(View.GONE);

                        actionButton.setText(R.string.rentatix_title_login);
                        actionSwitchLayout.setVisibility(View.GONE);
                        break;
                    default:
                        registerMode = true;
                        textEmail.setVisibility(View.VISIBLE);
                        editEmail.setVisibility(View.VISIBLE);
                        textConfirmPassword.setVisibility(View.VISIBLE);
                        editConfirmPassword.setVisibility(View.VISIBLE);

                        actionButton.setText(R.string.rentatix_title_register);
                        actionSwitchLayout.setVisibility(View.GONE);

                        break;
                    }
                }
            });

        }

        else {
            // Without creation allowed, the section tab bar is hidden and only the following list
            // remains.
            View tabBar = findViewById(R.id.rentatix_me_main_tabbar);
            tabBar.setVisibility(View.GONE);
        }

        subscribedChannels = new SubscribedChannelView(this, followingList);

    }

    /**
     * Captures the requested modes; force is false so setMode can skip a My Auras request that
     * changes nothing, and updateTabButtons then fixes the checked states of the tabs.
     */
    private OnClickListener createModeListener(final PROFILE_MODE profileMode, final MY_AURAS_MODE myAurasMode) {
        return new OnClickListener() {

            public void onClick(View v) {
                setMode(profileMode, myAurasMode, false);
                updateTabButtons();
            }

        };
    }

    @Override
    public void onResume() {
        super.onResume();
        DataManager.getInstance(getApplicationContext());
        if (AppConfig.createAllowed) {

            // Unchecking fires the edit listener only when it was checked, moving the flipper back
            // and hiding overlays.
            editButton.setChecked(false);

            // Unhide the loading layout
            showLoading(PROFILE_MODE.MY_AURAS);

            AurasLoadCallback callback = new AurasLoadCallback(this);
            if (logonSyncAction != null) {
                logonSyncAction.cancel();
            }
            logonSyncAction = new LogonSyncAction(callback);
            // Starts a fresh sync of the user's data; AurasLoadCallback receives the result.
            DataManager.getInstance().execute(logonSyncAction);

            updateLoadingText();

            // force makes setMode re-apply the current modes in full even when they are unchanged,
            // rebuilding visibility and reloading the section.
            setMode(profileMode, myAurasMode, true);

        } else {
            // Management is not allowed - just show the channel list
            updateLoadingText();
            // Without creation allowed the screen is always the following list, whatever "TabFrom"
            // asked for.
            setMode(PROFILE_MODE.FOLLOWING, MY_AURAS_MODE.NONE, true);
        }

        // The map resumes last, after the modes and loads are set up.
        if (mapView != null) {
            mapView.resume();
        }

    }

    @Override
    protected void onPause() {

        // The map pauses first, before its data and views are cleared below.
        if (this.mapView != null) {
            this.mapView.pause();
        }
        if (AppConfig.createAllowed) {

            // Both maps share the same two keys, so channelsByMode.get never returns null inside
            // this loop.
            for (MY_AURAS_MODE mode : aurasByMode.keySet()) {
                aurasByMode.get(mode).clear();
                channelsByMode.get(mode).clear();
            }

        }
        // Clearing the subscribed adapter means the next setMode for FOLLOWING finds it empty and
        // loads the channels again.
        if (subscribedChannels.getAdapter() != null) {
            subscribedChannels.getAdapter().clear();
        }
        followingList.setScrollContainer(false);
        List<View> recycleBin = new ArrayList<View>();
        // Reclaiming hands the list's child views back to its recycler so the cleared adapter
        // leaves no stale rows.
        followingList.reclaimViews(recycleBin);
        if (followingList.getAdapter() instanceof ArrayAdapter<?>) {
            ((ArrayAdapter<?>) followingList.getAdapter()).clear();
            ((ArrayAdapter<?>) followingList.getAdapter()).notifyDataSetChanged();
        }

        if (AppConfig.createAllowed) {
            // The flag is true only while the grid's views are reclaimed, so its RecyclerListener
            // leaves image loads alone during this pass; it is reset before super.onPause.
            reclaiming = true;
            myAurasGrid.setScrollContainer(false);
            if (myAurasGrid.getAdapter() instanceof BaseAdapter) {
                if (myAurasGrid.getAdapter() != null) {
                    ((BaseAdapter) myAurasGrid.getAdapter()).notifyDataSetChanged();
                }
            }
            recycleBin = new ArrayList<View>();
            myAurasGrid.reclaimViews(recycleBin);
            reclaiming = false;
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Every pending action is cancelled and its field nulled, so no callback of this activity
        // runs after it is destroyed.
        if (registerAction != null) {
            registerAction.cancel();
            registerAction = null;
        }
        if (loginAction != null) {
            loginAction.cancel();
            loginAction = null;
        }
        if (logonAction != null) {
            logonAction.cancel();
            logonAction = null;
        }

        if (channelListAction != null) {
            channelListAction.cancel();
            channelListAction = null;
        }

        if (logonSyncAction != null) {
            logonSyncAction.cancel();
            logonSyncAction = null;
        }

        if (logoutAction != null) {
            logoutAction.cancel();
            logoutAction = null;
        }

        if (removeAuraAction != null) {
            removeAuraAction.cancel();
            removeAuraAction = null;
        }

        if (removeChannelAction != null) {
            removeChannelAction.cancel();
            removeChannelAction = null;
        }
        if (changeEmailAction != null) {
            changeEmailAction.cancel();
            changeEmailAction = null;
        }
        super.onDestroy();
    }

    /**
     * Reads loadingStates at profileMode's ordinal: 501 shows a loading message, 500 shows why a
     * section is empty. For example, MY_AURAS at 501 shows the bar and the My Auras loading text;
     * FOLLOWING at 500 with an empty adapter shows only the no-following text. SETTINGS has no
     * message, so both stay hidden there.
     */
    final void updateLoadingText() {
        int msgResource = 0;

        boolean showLoading = false;

        if (loadingStates[profileMode.ordinal()] == 501) {
            // Show a loading warning
            showLoading = true;
            if (profileMode == PROFILE_MODE.FOLLOWING) {
                msgResource = R.string.rentatix_me_loading_following;
            }
            else if (profileMode == PROFILE_MODE.MY_AURAS) {
                msgResource = R.string.rentatix_me_my_auras_loading;
            }
        }

        else {
            if (profileMode == PROFILE_MODE.FOLLOWING) {
                if (followingList.getAdapter() != null) {
                    if (followingList.getAdapter().getCount() == 0) {
                        msgResource = R.string.rentatix_me_no_following;
                    }
                }
            }

            // Once loaded, the empty message shows only for the private sub-mode; an empty public
            // grid or a null adapter shows nothing.
            if (profileMode == PROFILE_MODE.MY_AURAS && myAurasMode == MY_AURAS_MODE.PRIVATE) {
                if (myAurasGrid.getAdapter() != null) {
                    if (myAurasGrid.getAdapter().isEmpty()) {
                        msgResource = R.string.rentatix_me_no_auras;
                        showLoading = false;
                    }
                }

            }

        }

        // No message means nothing to show, so the bar hides too even if the section is still
        // loading.
        if (msgResource == 0) {
            loadingBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        }
        else {
            loadingBar.setVisibility(showLoading ? View.VISIBLE : View.GONE);
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(msgResource);
        }

    }

    /**
     * loadingStates is static, so these marks are shared by all instances and survive the activity
     * being recreated.
     */
    private void showLoading(PROFILE_MODE mode) {
        loadingStates[mode.ordinal()] = 501;
        updateLoadingText();
    }

    void hideLoading(PROFILE_MODE mode) {
        loadingStates[mode.ordinal()] = 500;
        updateLoadingText();
    }

    /**
     * Sets the section and sub-mode, hides the keyboard outside settings, rebuilds the map when
     * due, sets which views show and starts a load if needed. For example, from FOLLOWING with
     * NONE, tapping My Auras gives PRIVATE; then tapping public while logged out gives
     * PUBLIC_NO_LOGIN. Other sections skip the sub-mode block and keep myAurasMode.
     */
    final void setMode(PROFILE_MODE newProfileMode, MY_AURAS_MODE newAurasMode, boolean force) {
        if (newProfileMode == PROFILE_MODE.MY_AURAS) {
            // Without force, a My Auras request returns early when My Auras already shows and the
            // request is NONE or the current sub-mode.
            if (force || profileMode != PROFILE_MODE.MY_AURAS || (newAurasMode != MY_AURAS_MODE.NONE && newAurasMode != myAurasMode)) {
                // From NONE the sub-mode always becomes PRIVATE, whatever newAurasMode asks for.
                // PUBLIC becomes PUBLIC_NO_LOGIN when no one is logged in, so the register layout
                // shows instead of the grid.
                if (myAurasMode == MY_AURAS_MODE.NONE) {
                    myAurasMode = MY_AURAS_MODE.PRIVATE;
                }
                else if (newAurasMode == MY_AURAS_MODE.PUBLIC && !DataManager.getInstance().getSessionManager().isLoggedIn()) {
                    myAurasMode = MY_AURAS_MODE.PUBLIC_NO_LOGIN;
                }
                else if (newAurasMode != MY_AURAS_MODE.NONE) {
                    myAurasMode = newAurasMode;
                }
            }
            else {
                // Have no work to do here
                return;
            }
        }

        // Any section except settings hides the keyboard, using the edit-details row only for its
        // window token.
        if (newProfileMode != PROFILE_MODE.SETTINGS && AppConfig.createAllowed) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editDetailsLayout.getWindowToken(), 0);
        }

        // The map is rebuilt from the selected list only when mapViewState is 102 and a public or
        // private sub-mode is active. If that list has no located aura, the map toggle is
        // unchecked, and its listener moves the flipper with gotoNext.
        if (AppConfig.createAllowed && mapViewState == 102 && (myAurasMode == MY_AURAS_MODE.PRIVATE || myAurasMode == MY_AURAS_MODE.PUBLIC)) {
            mapView.clear();
            this.updateMapAuras(aurasByMode.get(myAurasMode));
            if (!hasMapAuras && mapButton.isChecked()) {
                mapButton.setChecked(false);
            }
        }

        // profileMode changes only after the map block, which reads just the sub-mode.
        this.profileMode = newProfileMode;

        if (AppConfig.createAllowed) {
            // Grid, map and toolbar show only in My Auras with a public or private sub-mode, so
            // with PUBLIC_NO_LOGIN only the register layout shows.
            myAurasTabBar.setVisibility(profileMode == PROFILE_MODE.MY_AURAS ? View.VISIBLE : View.GONE);
            followingList.setVisibility(profileMode == PROFILE_MODE.FOLLOWING ? View.VISIBLE : View.GONE);
            myAurasToolbar.setVisibility(profileMode == PROFILE_MODE.MY_AURAS
                    && (myAurasMode == MY_AURAS_MODE.PUBLIC || myAurasMode == MY_AURAS_MODE.PRIVATE) ? View.VISIBLE : View.GONE);

            // For other sub-modes the subheading keeps its previous text, since it is hidden with
            // the toolbar.
            if (myAurasMode == MY_AURAS_MODE.PUBLIC) {
                myAurasSubheading.setText(getResources().getString(R.string.rentatix_myauras_toolbar_public_heading));
            }
            else if (myAurasMode == MY_AURAS_MODE.PRIVATE) {
                myAurasSubheading.setText(getResources().getString(R.string.rentatix_myauras_toolbar_private_heading));
            }
            myAurasGrid.setVisibility(profileMode == PROFILE_MODE.MY_AURAS
                    && (myAurasMode == MY_AURAS_MODE.PUBLIC || myAurasMode == MY_AURAS_MODE.PRIVATE) ? View.VISIBLE : View.GONE);
            mapView.setVisibility(profileMode == PROFILE_MODE.MY_AURAS
                    && (myAurasMode == MY_AURAS_MODE.PUBLIC || myAurasMode == MY_AURAS_MODE.PRIVATE) ? View.VISIBLE : View.GONE);
            publicRegisterLayout.setVisibility(profileMode == PROFILE_MODE.MY_AURAS && myAurasMode == MY_AURAS_MODE.PUBLIC_NO_LOGIN ? View.VISIBLE
                    : View.GONE);
            editDetailsLayout.setVisibility(profileMode == PROFILE_MODE.SETTINGS && DataManager.getInstance().getSessionManager().isLoggedIn() ? View.VISIBLE
                    : View.GONE);
            loginLayout.setVisibility(profileMode == PROFILE_MODE.SETTINGS && !DataManager.getInstance().getSessionManager().isLoggedIn() ? View.VISIBLE
                    : View.GONE);
        }
        else {
            // Without creation allowed, the following list always shows and the My Auras flipper
            // is hidden.
            followingList.setVisibility(View.VISIBLE);
            findViewById(R.id.rentatix_my_auras_flipper).setVisibility(View.GONE);
        }

        // Runs before any load starts, so it reflects the state set by the last load or
        // showLoading.
        updateLoadingText();

        // A non-empty subscribed adapter is reused directly; otherwise the section is marked
        // loading and a new load is started, which FollowingLoadCallback completes.
        if (profileMode == PROFILE_MODE.FOLLOWING) {
            ChannelListBase list = subscribedChannels;

            ArrayAdapter<Channel> adapter = list.getAdapter();
            if (adapter != null && !adapter.isEmpty()) {
                followingList.setAdapter(adapter);
                followingList.setVisibility(View.VISIBLE);
            }
            else {
                showLoading(PROFILE_MODE.FOLLOWING);
                channelListAction = list.loadChannels(new FollowingLoadCallback(this, list));
                DataManager.getInstance().execute(channelListAction);
            }
        }
        else if (profileMode == PROFILE_MODE.MY_AURAS) {
            // MY_AURAS mode
            if (myAurasMode == MY_AURAS_MODE.PUBLIC || myAurasMode == MY_AURAS_MODE.PRIVATE) {
                // My Auras only redraws the grid from its adapter; the lists themselves are filled
                // by the load callbacks.
                if (((OverlaysGridAdapter) (myAurasGrid.getAdapter()) != null)) {
                    ((OverlaysGridAdapter) (myAurasGrid.getAdapter())).notifyDataSetChanged();
                }

            }

        }

    }

    /**
     * Syncs the checked state of the tab buttons with the current modes
     */
    void updateTabButtons() {
        // The sub-tabs are only touched while My Auras shows, so they keep their last state in
        // other sections.
        if (profileMode == PROFILE_MODE.MY_AURAS) {
            publicButton.setChecked(myAurasMode == MY_AURAS_MODE.PUBLIC || myAurasMode == MY_AURAS_MODE.PUBLIC_NO_LOGIN);
            privateButton.setChecked(myAurasMode == MY_AURAS_MODE.PRIVATE);
        }
        followingButton.setChecked(profileMode == PROFILE_MODE.FOLLOWING);
        myAurasButton.setChecked(profileMode == PROFILE_MODE.MY_AURAS);
        settingsButton.setChecked(profileMode == PROFILE_MODE.SETTINGS);
    }

    /**
     * Activity keeps each managed dialog once created and reuses it for that id, so branches that
     * depend on state, such as registerMode, are decided the first time an id is shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        if (id == DIALOG_CLOUD) {
            // Dialogs are built on the parent activity, since this activity is embedded in a
            // group.
            dialog = new ProgressDialog(getParent());
        }
        else if (id == DIALOG_LOGOUT) {
            LogoutConfirmListener logoutListener = new LogoutConfirmListener(this);
            ActionDialog confirm = new ActionDialog(getParent(), R.string.rentatix_logout_question, logoutListener, null);
            dialog = confirm;
            confirm.setCancelable(true);
        }
        else if (id == R.string.rentatix_InvalidUsernameOrPassword && !registerMode) {
            InvalidCredentialsListener invalidListener = new InvalidCredentialsListener(this);
            ActionDialog confirm = new ActionDialog(getParent(), R.string.rentatix_InvalidExistingUsernameOrPassword, invalidListener, null);
            dialog = confirm;
            confirm.setCancelable(true);
        }
        else if (id == R.string.rentatix_password_does_not_match_old || id == R.string.rentatix_loginAuthenticationError || id == R.string.rentatix_networkError
                || id == R.string.rentatix_loginCookieError || id == R.string.rentatix_basicDownloadManagerError || id == R.string.rentatix_InvalidUsername
                || id == R.string.rentatix_noMatchPassword || id == R.string.rentatix_InvalidPassword || id == R.string.rentatix_InvalidUsernameOrPassword
                || id == R.string.rentatix_InvalidEmailAddress || id == R.string.rentatix_LoginFailure || id == R.string.rentatix_usernameTakenError) {
            // Each listed id is a string resource used directly as the dialog's message.
            dialog = new ErrorDialog(getParent(), id);
        }
        else if (id == DIALOG_LARGE_BITMAP) {
            // A borderless, titleless dialog on a transparent background that closes on cancel or
            // a tap outside; onPrepareDialog fills in its content.
            channelInfoDialog = new Dialog(SimpleTabGroup.getTabContext(MeActivity.this));
            channelInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            channelInfoDialog.setContentView(R.layout.rentatix_channelinfo_large_aura_bitmap);

            channelInfoDialog.setCancelable(true);
            channelInfoDialog.setCanceledOnTouchOutside(true);
            channelInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog = channelInfoDialog;
        }
        else {
            // Any other id, including an unmatched error string from an action, gets the generic
            // error message.
            dialog = new ErrorDialog(getParent(), R.string.rentatix_error_dialog);
        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, final Dialog dialog) {
        switch (id) {
        case DIALOG_LARGE_BITMAP:
            URLLoadingImageView image = (URLLoadingImageView) dialog.findViewById(R.id.rentatix_channelinfo_large_image);
            // The full training image loads from a URL built from the aura's world id, with its
            // icon scaled to meFrame's size shown until the load ends.
            String trainingImageUrl = TrainingImageAction.getTrainingImageUrl(selectedAura.getWorldId());
            image.setImageUrl(trainingImageUrl, null, this.selectedAura.getScaledIcon(meFrame.getWidth(), meFrame.getHeight()));
            TextView imageTitle = (TextView) dialog.findViewById(R.id.rentatix_channelinfo_large_image_title);
            imageTitle.setText(selectedAura.getName());
            RelativeLayout imageLayout = (RelativeLayout) dialog.findViewById(R.id.rentatix_channel_info_large_image_layout);
            // Tapping anywhere on the image layout dismisses the dialog.
            imageLayout.setOnClickListener(new DismissDialogListener(this, dialog));
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Inside a tab group the parent handles Back; standing alone, the default closes this
        // activity.
        Activity parent = this.getParent();
        if (parent != null) {
            parent.onBackPressed();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * A null list leaves the map state unchanged. If any aura has a location, the whole list goes
     * to the map and the toggle is shown and clickable; otherwise the toggle becomes invisible,
     * and hasMapAuras records which case held.
     */
    final void updateMapAuras(List<Aura> auras) {
        if (auras != null) {
            boolean found = false;
            for (Aura aura : auras) {
                if (aura.getLocation() != null) {
                    found = true;
                    break;
                }
            }

            if (found) {
                hasMapAuras = true;
                mapButton.setVisibility(View.VISIBLE);
                mapView.setAuras(auras);
                mapButton.setClickable(true);
            }
            else {
                mapButton.setVisibility(View.INVISIBLE);
                hasMapAuras = false;
            }
        }
    }

    /**
     * Hides all virtual keyboard
     */
    final void hideKeyboard() {
        EditText txtUsername = (EditText) findViewById(R.id.rentatix_txt_username);
        EditText txtPassword = (EditText) findViewById(R.id.rentatix_txt_password);
        EditText txtEmail = (EditText) findViewById(R.id.rentatix_txt_email);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(txtPassword.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(txtEmail.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(txtUsername.getWindowToken(), 0);
    }

    /**
     * Ensures the input provided by the user for creation of rentatix2 Account is
     * valid
     * 
     * @return TRUE/FALSE on the validation of the input
     */
    protected final boolean validateInput() {

        // registerMode is true while the register choice (not rentatix_iHaveAnAccount_radio) is checked. Only that
        // mode checks the optional email and the confirmation.
        if (registerMode) {
            // validate username, password, and confirmation
            final boolean valid = this.validateUsername() && this.validatePassword();

            // The checks short-circuit, so the username failing leaves its code in validationCode
            // and skips the password check.
            if (valid) {
                final EditText txtEmail = (EditText) findViewById(R.id.rentatix_txt_email);
                if (txtEmail.getText().length() == 0) {
                    // Its fine if the user has not put in an Email, as it is
                    // optional
                    return true;
                }

                final Pattern emailPattern = Pattern.compile("\\s|^[^\\s@]+@[^\\s@]+(\\.[^\\s@.]+)*\\.[A-Za-z]{2,4}$");
                final Matcher emailMatcher = emailPattern.matcher(txtEmail.getText());

                // Set before the match, so a failed match reports an invalid e-mail.
                validationCode = ValidationCode.EX_INVALID_EMAIL;

                return emailMatcher.matches();
            }
            else {
                return false;
            }

        }
        else {
            // With registerMode false, validatePassword skips the confirmation, so login needs
            // only a valid username and a non-empty password.
            return this.validateUsername() && this.validatePassword();
        }
    }

    /**
     * After a register or login: syncs the user's data and opens My Auras. force makes setMode run
     * even if My Auras is already showing. With NONE, the current sub-mode is kept, or PRIVATE is
     * chosen if none is set.
     */
    private void syncAndShowMyAuras() {
        logonSyncAction = new LogonSyncAction(new AurasLoadCallback(this));
        DataManager.getInstance().execute(logonSyncAction);
        setMode(PROFILE_MODE.MY_AURAS, MY_AURAS_MODE.NONE, true);
        updateTabButtons();
    }

    /**
     * Shows the message of the check that validateInput failed
     */
    private void showValidationError() {
        // EX_NONE has no case and shows nothing.
        switch (validationCode) {
        case EX_INVALID_USERNAME:
            showDialog(R.string.rentatix_InvalidUsername);
            break;
        case EX_INVALID_PASSWORD:
            showDialog(R.string.rentatix_InvalidPassword);
            break;
        case EX_INVALID_CONFIRMATION:
            showDialog(R.string.rentatix_noMatchPassword);
            break;
        case EX_INVALID_EMAIL:
            showDialog(R.string.rentatix_InvalidEmailAddress);
            break;
        }
    }

    /**
     * Ensures the username provided by the user while creating rentatix2 account
     * is valid
     * 
     * @return TRUE/FALSE on validation of username
     */
    private boolean validateUsername() {
        final EditText txtUsername = (EditText) findViewById(R.id.rentatix_txt_username);
        // Username must contain at least 3 letters, digits, dots, underscores or hyphens
        final Pattern usernamePattern = Pattern.compile("[A-Za-z0-9._-]{3,}");
        // matches() needs the whole text to fit, so "ab" and "a b" fail while "a.b" passes.
        final Matcher usernameMatcher = usernamePattern.matcher(txtUsername.getText());

        validationCode = ValidationCode.EX_INVALID_USERNAME;

        return usernameMatcher.matches();
    }

    /**
     * Ensures the password provided by the user while creating the account is
     * valid
     * 
     * @return TRUE/FALSE on validation of password
     */
    private boolean validatePassword() {
        // An empty password fails before the confirmation is looked at; in register mode "abc"
        // with confirm "abd" then fails as EX_INVALID_CONFIRMATION.
        final EditText txtPassword = (EditText) findViewById(R.id.rentatix_txt_password);
        if (txtPassword.getText().length() == 0) {
            validationCode = ValidationCode.EX_INVALID_PASSWORD;
            return false;
        }

        final EditText txtConfirmPassword = (EditText) findViewById(R.id.rentatix_txt_confirm_password);
        if (registerMode && !txtPassword.getText().toString().equals(txtConfirmPassword.getText().toString())) {
            validationCode = ValidationCode.EX_INVALID_CONFIRMATION;
            return false;
        }

        return true;
    }

    /*
     * Registers or logs in using the information provided by the user
     */
    public final void submit() {
        // Both paths read the same username and password fields; registering also sends the
        // e-mail, which may be empty since it is optional.
        if (registerMode) {

            hideKeyboard();

            final EditText txtUsername = (EditText) findViewById(R.id.rentatix_txt_username);
            final EditText txtPassword = (EditText) findViewById(R.id.rentatix_txt_password);

            String username = txtUsername.getText().toString();
            String password = txtPassword.getText().toString();
            String email = ((EditText) findViewById(R.id.rentatix_txt_email)).getText().toString();

            // On success the field is cleared and the data synced with My Auras shown; on failure
            // the error's resource id goes to showDialog, which onCreateDialog maps to a message.
            registerAction = new RegisterAction(username, password, email) {

                @Override
                public void onFinished(DataManagerAction<Void> action, Void result) {
                    registerAction = null;
                    syncAndShowMyAuras();
                }

                @Override
                public void onFailed(DataManagerAction<Void> action, ResourceString error) {
                    registerAction = null;
                    showDialog(error.getResId());
                }
            };
            DataManager.getInstance().execute(registerAction);
        }
        else {
            hideKeyboard();

            final EditText txtUsername = (EditText) findViewById(R.id.rentatix_txt_username);
            final EditText txtPassword = (EditText) findViewById(R.id.rentatix_txt_password);

            String username = txtUsername.getText().toString();
            String password = txtPassword.getText().toString();

            loginAction = new LoginAction(username, password) {

                // Same flow as registering: clear the field, then sync and open My Auras, or
                // show the error as a dialog.
                @Override
                public void onFinished(DataManagerAction<Void> action, Void result) {
                    loginAction = null;
                    syncAndShowMyAuras();
                }

                @Override
                public void onFailed(DataManagerAction<Void> action, ResourceString error) {
                    loginAction = null;
                    showDialog(error.getResId());
                }
            };

            // Login runs the same way as registering, through the shared DataManager.
            DataManager.getInstance().execute(loginAction);
        }
    }

    /*
     * Sends the new password to the server
     */
    final void changePassword(String newPassword) {
        // Shows the progress dialog before starting the action; this method does not dismiss it,
        // so PasswordChangeCallback has to.
        showDialog(DIALOG_CLOUD);
        PasswordChangeCallback callback = new PasswordChangeCallback(this);
        logonAction = new LogonAction(newPassword, callback);
        DataManager.getInstance().execute(logonAction);
    }

    /*
     * Changes the account e-mail address; an empty address is accepted
     */
    final void changeEmail(CharSequence email) {
        // The progress dialog shows first; an invalid address dismisses it at once and shows the
        // e-mail error, while an empty or valid one goes to ChangeEmailAction with
        // EmailChangeCallback.
        showDialog(DIALOG_CLOUD);
        if (email.length() == 0
                || Pattern.compile("\\s|^[^\\s@]+@[^\\s@]+(\\.[^\\s@.]+)*\\.[A-Za-z]{2,4}$").matcher(email).matches()) {
            EmailChangeCallback callback = new EmailChangeCallback(this);
            changeEmailAction = new ChangeEmailAction(email.toString(), callback);
            DataManager.getInstance().execute(changeEmailAction);
        }
        else {
            dismissDialog(DIALOG_CLOUD);
            showDialog(R.string.rentatix_InvalidEmailAddress);
        }
    }

    /**
     * Checks the entered current password against the logged in session
     */
    final boolean checkPassword() {
        // Reads the settings' current-password field, not the login form's, and lets the session
        // manager compare it.
        EditText txtPassword = (EditText) findViewById(R.id.rentatix_password_et);
        return DataManager.getInstance().getSessionManager().matchesPassword(txtPassword.getText().toString());
    }

    final void clearPasswordFields() {
        // Empties all three settings password fields.
        EditText txtPassword = (EditText) findViewById(R.id.rentatix_password_et);
        EditText txtNewPassword = (EditText) findViewById(R.id.rentatix_new_password_et);
        EditText txtConfirmPassword = (EditText) findViewById(R.id.rentatix_confirm_password_et);
        txtPassword.setText("");
        txtNewPassword.setText("");
        txtConfirmPassword.setText("");
    }

    /**
     * Shows or hides the new password fields; the logout row is shown only while they are hidden
     */
    final void setNewPasswordFieldsVisibility(int visibility) {
        LinearLayout newPasswordLayout = (LinearLayout) findViewById(R.id.rentatix_new_password_linear_layout);
        LinearLayout confirmPasswordLayout = (LinearLayout) findViewById(R.id.rentatix_confirm_password_linear_layout);
        newPasswordLayout.setVisibility(visibility);
        confirmPasswordLayout.setVisibility(visibility);
        View logoutLayout = findViewById(R.id.rentatix_logout_linear_layout);
        // Any value other than VISIBLE, INVISIBLE or GONE alike, hides the password fields and
        // shows the logout row.
        if (visibility == View.VISIBLE) {
            logoutLayout.setVisibility(View.GONE);
        }
        else {
            logoutLayout.setVisibility(View.VISIBLE);
        }
    }

    final void showLargeImage(Aura aura) {
        // selectedAura must be set before showDialog, since onPrepareDialog reads it to fill the
        // dialog.
        selectedAura = aura;
        showDialog(DIALOG_LARGE_BITMAP);
    }

    final void confirmDeleteAura(Aura aura, int position) {
        // An unmanaged confirmation is shown at once in the tab context; DeleteAuraTask receives
        // the aura and its grid position to act on.
        DeleteAuraTask listener = new DeleteAuraTask(this, position, aura);
        new ActionDialog(SimpleTabGroup.getTabContext(this), R.string.rentatix_confirm_delete_aura_request, listener, null).show();
    }

    final void confirmDeleteChannel(Channel channel, int position) {
        // Same pattern as deleting an aura, using DeleteChannelTask with the channel and its
        // position.
        DeleteChannelTask listener = new DeleteChannelTask(this, position, channel);
        new ActionDialog(SimpleTabGroup.getTabContext(this), R.string.rentatix_confirm_delete_channel_request, listener, null).show();
    }

    // Tab code as used for "TabFrom": 510 following, 520 My Auras, 530 settings,
    // plus 1 none, 2 private, 3 public, 4 public without login
    @Override
    public final int getItemCount() {
        // Returns the tab code rather than a count; for example MY_AURAS with PUBLIC gives 520 + 3
        // = 523, which onCreate decodes back to the same modes, and FOLLOWING with NONE gives 511.
        int result;

        switch (profileMode) {
        case SETTINGS:
            result = 530;
            break;
        case MY_AURAS:
            result = 520;
            break;
        default:
            result = 510;
        }

        switch (myAurasMode) {
        case PUBLIC_NO_LOGIN:
            result += 4;
            break;
        case PUBLIC:
            result += 3;
            break;
        case PRIVATE:
            result += 2;
            break;
        default:
            result += 1;
        }

        return result;
    }

    /**
     * Enums for the state that My Auras can be in
     */
    public static enum PROFILE_MODE {
        /**
         * The ordinals 0, 1 and 2 index loadingStates, so this order must match that array's
         * entries.
         */
        FOLLOWING, MY_AURAS, SETTINGS
    }

    public static enum MY_AURAS_MODE {
        /**
         * PUBLIC_NO_LOGIN comes only from setMode or a "TabFrom" units digit of 4 and is never a
         * key of the per-mode maps.
         */
        NONE, PUBLIC, PRIVATE, PUBLIC_NO_LOGIN,
    };

    /**
     * Set by showLargeImage and read by onPrepareDialog when the large image dialog is shown.
     */
    Aura selectedAura;
    Channel selectedChannel;
    Channel pendingChannel;

    // Variables for account creation of rentatix2 account
    static enum ValidationCode {
        /**
         * EX_NONE is only the starting value; every check overwrites it before testing.
         */
        EX_NONE, EX_INVALID_USERNAME, EX_INVALID_EMAIL, EX_INVALID_PASSWORD, EX_INVALID_CONFIRMATION
    };

    boolean pendingRefresh = false;

    @Override
    public final void onPageFirst(int index) {
        // Reaching the flipper's first page makes the map toggle clickable; the other page
        // callbacks do nothing.
        mapButton.setClickable(true);
    }

    @Override
    public final void onPagePrevious(int page) {
    }

    @Override
    public final void onPageNext(int page) {
    }

    @Override
    public final void onPageLast(int page) {
    }

    /**
     * At the end of its animation this listener shows the waiting view; hideAnimationListener
     * below hides it the same way.
     */
    Animation.AnimationListener showAnimationListener = new Animation.AnimationListener() {

        public void onAnimationEnd(Animation animation) {
            MeActivity.this.findViewById(R.id.rentatix_me_waiting_view).setVisibility(View.VISIBLE);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };

    Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {

        public void onAnimationEnd(Animation animation) {
            MeActivity.this.findViewById(R.id.rentatix_me_waiting_view).setVisibility(View.GONE);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };

}
