/*
 * Shows one channel inside a tab group: its icon, like count, author, follow, like and share
 * buttons, and a grid of its auras, with a map page added when any aura has a location. The
 * channel either arrives as a parcelable extra or, in onResume, is fetched by id, and both paths
 * go through ChannelDisplayUpdater. displayChannel fills the header and grid. Auras then reach
 * setAuras, which fills the list behind the grid delegate methods and may call showMapTab. Each
 * network request is a DataManager action kept in a field so onDestroy can cancel it. Static
 * helpers take the activity explicitly and work on its fields.
 */
package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ChangeChannelPrivacyAction;
import com.rentatix.rentatix.actions.ChannelLoadAction;
import com.rentatix.rentatix.actions.FetchChannelAction;
import com.rentatix.rentatix.actions.FetchChannelAurasAction;
import com.rentatix.rentatix.actions.FetchChannelCountAction;
import com.rentatix.rentatix.actions.FetchOwnerAction;
import com.rentatix.rentatix.actions.LikeChannelAction;
import com.rentatix.rentatix.actions.RemoveAuraAction;
import com.rentatix.rentatix.actions.ShareLinkAction;
import com.rentatix.rentatix.actions.TrainingImageAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.sharing.ShareTarget;
import com.rentatix.rentatix2.ActionDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.ProgressDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.addaura.URLLoadingImageView;
import com.rentatix.rentatix2.cells.CollectionViewRow;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.commonactivities.TabbedActivity;
import com.rentatix.rentatix2.loader.DisplayUtils;
import com.rentatix.rentatix2.loader.GridLoader;
import com.rentatix.rentatix2.loader.ShareIntents;
import com.rentatix.rentatix2.views.AKExpandableGridView;
import com.rentatix.rentatix2.views.AuraCellView;
import com.rentatix.rentatix2.views.AurasMapView;
import com.rentatix.rentatix2.views.CyclicViewFlipper;
import com.rentatix.rentatix2.views.ExpandableGridDelegate;
import com.rentatix.rentatix2.views.GothamButton;
import com.rentatix.rentatix2.views.GothamToggleButton;
import com.rentatix.rentatix2.views.PageChangeListener;
import com.rentatix.rentatix2.views.PositionAwareScrollView;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class ChannelInfoActivity extends ActivityGroup implements TabbedActivity, CountSource, PageChangeListener, ExpandableGridDelegate
{
    /**
     * Comes from the TabFrom extra (0 when absent) and is what getItemCount returns.
     */
    private int tabFrom;
    /**
     * From the isfrommap extra. When true, onResume fetches by the channelIdString extra and
     * always enables the map.
     */
    private boolean fromMap;
    /**
     * Id used to fetch the channel in onResume when no channel was passed and fromMap is false.
     */
    private String channelUid;
    /**
     * showMapTab adds the map's scroll view to it as a page, and onPause pauses it when it is set.
     */
    CyclicViewFlipper flipper;
    boolean isTablet;
    LinearLayout fakeHeader;
    LinearLayout rightButtonLayout;
    LinearLayout authorLayout;
    RelativeLayout contentLayout;
    LinearLayout purpleToolbar;
    RelativeLayout loadingPlaceholder;
    private RelativeLayout aurasLoadingPlaceholder;
    AKExpandableGridView aurasGridView;
    GothamToggleButton publicPrivateToggle;
    Button likeButton;
    boolean subscribed;
    Button shareButton;
    ToggleButton mapToggle;
    AurasMapView aurasMapView;
    /**
     * Set by setCurrentRow just before showDialog(2001); onPrepareDialog reads it to fill the
     * large image dialog.
     */
    private Aura largeAura;
    ProgressBar mapProgress;
    private Dialog largeAuraDialog;
    /**
     * Set at the end of showMapTab; setAuras checks it so a later aura list with locations does
     * not call showMapTab again.
     */
    boolean mapShown = false;
    /**
     * When non-null, onStop restores it as the title of the grandparent OrganizerTabActivity.
     */
    String previousTitle = null;
    /**
     * setAuras hands the aura list to the map only while this is true.
     */
    boolean mapReady = false;
    /**
     * Set by displayChannel only if auras have not arrived yet; setAuras clears the grid selection
     * only when it is true.
     */
    boolean gridLoaded = false;
    boolean aurasLoaded = false;
    boolean channelRemoved = false;
    /**
     * Read from the grid on the first getRowView and reused for every cell after that.
     */
    private Pair<Integer, Integer> cellSize;
    /**
     * 3 from onCreate, raised to 4 by displayChannel on tablets; drives both getRowCount and
     * getRowSpan.
     */
    int columnCount;
    Channel channel;
    /**
     * List behind the grid delegate methods. setAuras clears and refills it; onPause empties it
     * and sets it to null.
     */
    ArrayList<Aura> auras;
    boolean scrolledDown = false;
    /**
     * Each in-flight request below is kept here until it ends so onDestroy can cancel it; a null
     * field means none is pending.
     */
    ChangeChannelPrivacyAction privacyAction = null;
    FetchChannelAction channelLoadAction = null;
    ChannelLoadAction followAction = null;
    LikeChannelAction likeAction = null;
    FetchChannelCountAction likeCountAction = null;
    FetchChannelAurasAction channelAurasAction = null;
    RemoveAuraAction removeAuraAction = null;
    ShareLinkAction shareLinkAction = null;
    FetchOwnerAction authorAction = null;
    TextView authorName;
    /**
     * Set by createLoginDialog and reset to null by displayChannel; closeLoginAlert dismisses it
     * only when non-null.
     */
    Dialog loginDialog;
    private View touchConsumerView;
    private final View.OnTouchListener touchListener = new ChannelInfoTouchListener(this);
    /**
     * Step counter for DotsAnimationTask; dotsAnimating tells whether that task should keep
     * running.
     */
    int dotsStep = 0;
    boolean dotsAnimating = true;
    final Runnable dotsRunnable = new DotsAnimationTask(this);
    /**
     * Created during field initialization, so it posts to the looper of the thread constructing
     * the activity.
     */
    final Handler handler = new Handler();
    PositionAwareScrollView scrollView;
    /**
     * Passed unchanged to every cell's setMenuActions in getRowView.
     */
    boolean loadingAuras;
    final ActionCallback<String> likesCallback = new LikeRequestCallback(this);
    final ActionCallback<Integer> likeCountCallback = new LikesCountCallback(this);
    /**
     * onPagePrevious stores the grid's negated last offset here before it scrolls the outer view.
     */
    int savedScrollY = 0;

    // Builds the dialog asking the user to log in before following; it is shown by the caller
    static void createLoginDialog(ChannelInfoActivity activity)
    {
        LoginRedirectTask acceptListener = new LoginRedirectTask(activity);
        RefreshTask declineListener = new RefreshTask(activity);
        activity.loginDialog = new ActionDialog(SimpleTabGroup.getTabContext(activity), R.string.rentatix_subsribe_login_request,
            acceptListener, declineListener);
    }

    /**
     * Pending callbacks are removed before reposting, so at most one dotsRunnable is queued and
     * it starts 800 ms later.
     */
    static void startDotsAnimation(ChannelInfoActivity activity)
    {
        activity.dotsAnimating = true;
        activity.handler.removeCallbacks(activity.dotsRunnable);
        activity.handler.postDelayed(activity.dotsRunnable, 800L);
    }

    /**
     * Clearing the flag and the queued runnable together stops the dots animation until
     * startDotsAnimation is called.
     */
    static void stopDotsAnimation(ChannelInfoActivity activity)
    {
        activity.dotsAnimating = false;
        activity.handler.removeCallbacks(activity.dotsRunnable);
    }

    /**
     * The dialog is shown on the parent activity. The deletion itself is left to
     * AuraDeleteRunnable, which gets the aura and its grid position.
     */
    static void confirmDeleteAura(ChannelInfoActivity activity, Aura aura, int position)
    {
        AuraDeleteRunnable confirmListener = new AuraDeleteRunnable(activity, position, aura);
        new ActionDialog(activity.getParent(), R.string.rentatix_confirm_delete_aura_request, confirmListener, null).show();
    }

    static void requestShareLink(ChannelInfoActivity activity, ShareTarget shareType)
    {
        // Dialog 10 is built as a ProgressDialog in onCreateDialog and stays up while the link is
        // requested.
        activity.showDialog(10);
        ChannelOperationCallback shareLinkCallback = new ChannelOperationCallback(activity, shareType);
        // The share link request is kept in shareLinkAction, so onDestroy cancels it with the
        // others.
        activity.shareLinkAction = new ShareLinkAction(activity.channel.getId(), shareLinkCallback);
        DataManager.getInstance().execute(activity.shareLinkAction);
    }

    /**
     * Turns an already fetched link into a share intent and starts it as a sub-activity of the tab
     * group, so it opens inside the tab.
     */
    static void shareLink(ChannelInfoActivity activity, ShareTarget shareType, String link)
    {
        try
        {
            Intent intent = ShareIntents.createShareIntent(link, SimpleTabGroup.getTabContext(activity), shareType.getValue());
            SimpleTabGroup.getTabGroup(activity).startSubActivity(intent, false, null);
        }
        catch (UnsupportedEncodingException | MalformedURLException e)
        {
            // A string resource id passed as a dialog id falls to the last general branch of
            // onCreateDialog, which gives the id to ErrorDialog.
            activity.showDialog(R.string.rentatix_sharingError);
        }
    }

    /**
     * Same as shareLink, but the intent is built from the channel id, with no link request first.
     */
    static void shareChannel(ChannelInfoActivity activity, ShareTarget shareType)
    {
        try
        {
            Intent intent = ShareIntents.createShareLinkIntent(activity.channel.getId(), SimpleTabGroup.getTabContext(activity),
                shareType.getValue());
            SimpleTabGroup.getTabGroup(activity).startSubActivity(intent, false, null);
        }
        catch (UnsupportedEncodingException | MalformedURLException e)
        {
            activity.showDialog(R.string.rentatix_sharingError);
        }
    }

    /**
     * Does nothing while the channel is unknown; otherwise ChannelListCallback receives the
     * result.
     */
    static void loadChannelAuras(ChannelInfoActivity activity)
    {
        if (activity.channel != null)
        {
            activity.channelAurasAction = new FetchChannelAurasAction(activity.channel, new ChannelListCallback(activity));
            DataManager.getInstance().execute(activity.channelAurasAction);
        }
    }

    // Fills the header, buttons and grid once the channel is known
    static void displayChannel(ChannelInfoActivity activity)
    {
        // Tries a 400 by 350 dp icon first; the dp values become pixels for this screen's density.
        ImageView iconView = (ImageView) activity.findViewById(R.id.channel_info_icon);
        Bitmap bitmap = activity.channel.getIconBitmap((int) DisplayUtils.dpToPx(activity.getResources(), 400),
            (int) DisplayUtils.dpToPx(activity.getResources(), 350));
        if (bitmap == null)
        {
            // fall back to a smaller icon when the large one can't be created
            bitmap = activity.channel.getIconBitmap((int) DisplayUtils.dpToPx(activity.getResources(), 133),
                (int) DisplayUtils.dpToPx(activity.getResources(), 117));
        }
        // A null or zero-sized bitmap counts as a failure, and the out-of-memory apology is shown
        // instead of the icon further down.
        boolean iconLoaded;
        if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0)
        {
            iconView.setImageBitmap(bitmap);
            iconLoaded = true;
        }
        else
        {
            iconLoaded = false;
        }

        // A count of -1 means no count is known yet, so loadLikeCount asks the server. A count of
        // 1 picks the singular string; for example, 5 uses the plural string with 5 filled in.
        if (activity.channel.getLikes() != -1)
        {
            TextView likesView = (TextView) activity.findViewById(R.id.rentatix_channel_info_likes_tv);
            likesView.setText(activity.getResources()
                .getString(activity.channel.getLikes() == 1 ? R.string.rentatix_single_like : R.string.rentatix_likes,
                Integer.valueOf(activity.channel.getLikes())));
            likesView.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.loadLikeCount();
        }

        // The creator sees the "me" string. A known owner name is shown directly. Otherwise
        // FetchOwnerAction looks the owner up, and StatusMessageCallback receives the result.
        if (DataManager.getInstance().getSessionManager().getUserId().equals(activity.channel.getCreatorId()))
        {
            activity.authorName.setText(R.string.rentatix_me);
        }
        else if (activity.channel.getOwnerUsername() != null)
        {
            activity.authorLayout.setVisibility(View.VISIBLE);
            activity.authorName.setText(activity.channel.getOwnerUsername());
        }
        else
        {
            activity.authorAction = new FetchOwnerAction(activity.channel.getCreatorId(), new StatusMessageCallback(activity));
            DataManager.getInstance().execute(activity.authorAction);
        }

        ((TextView) activity.findViewById(R.id.channel_info_description_tv)).setText(activity.channel.getDescription());
        // Dropped here so closeLoginAlert does nothing until createLoginDialog builds a new one.
        activity.loginDialog = null;

        // Button text and style start from the local subscription state, not from a server check.
        Button subscribeButton = (Button) activity.findViewById(R.id.channel_info_subscribe);
        activity.subscribed = activity.channel.isLocallySubscribed();
        // Creators cannot follow their own channel, so the button is hidden and gets no listener.
        if (DataManager.getInstance().getSessionManager().getUserId().equals(activity.channel.getCreatorId()))
        {
            subscribeButton.setVisibility(View.GONE);
        }
        else
        {
            // Following state uses the "on" background with 8 dp left and 40 dp right padding.
            // Otherwise the layout's default look is kept.
            if (activity.channel.isLocallySubscribed())
            {
                subscribeButton.setText(activity.getResources().getString(R.string.rentatix_Following));
                subscribeButton.setBackgroundResource(R.drawable.rentatix_follow_background_on);
                subscribeButton.setPadding((int) DisplayUtils.dpToPx(activity.getResources(), 8), 0,
                    (int) DisplayUtils.dpToPx(activity.getResources(), 40), 0);
            }
            subscribeButton.setOnClickListener(new FollowClickListener(activity, subscribeButton));
        }

        activity.shareButton = (Button) activity.findViewById(R.id.channel_info_share);
        activity.shareButton.setOnClickListener(new OwnerCheckClickListener(activity));
        activity.likeButton = (Button) activity.findViewById(R.id.channel_info_like);
        // An already liked channel gets a non-clickable button with the liked text and no click
        // listener.
        if (activity.channel.isLiked())
        {
            activity.likeButton.setClickable(false);
            activity.likeButton.setText(activity.getResources().getString(R.string.rentatix_liked_this));
        }
        else
        {
            activity.likeButton.setOnClickListener(new LikeClickListener(activity));
        }

        activity.aurasGridView = (AKExpandableGridView) activity.findViewById(R.id.rentatix_aurasGridView);
        activity.purpleToolbar = (LinearLayout) activity.findViewById(R.id.channel_info_purple_toolbar);
        TooltipManager.getInstance(activity)
            .addTooltip(R.string.rentatix_tooltip_channelinfo_auras_title, R.string.rentatix_tooltip_channelinfo_auras_content,
            activity.purpleToolbar, 505);
        // The activity is the grid's ExpandableGridDelegate, so rows come from the auras list and
        // columnCount through the methods below.
        activity.aurasGridView.setDataSource(activity);
        activity.aurasGridView.reloadGrid();
        activity.aurasGridView.setScrollCallback(new ChannelInfoScrollListener(activity));

        // Edit toggle and add button appear only for the creator; the toggle starts unchecked
        // before its listener is attached.
        if (DataManager.getInstance().getSessionManager().getUserId().equals(activity.channel.getCreatorId()))
        {
            GothamToggleButton editButton = (GothamToggleButton) activity.findViewById(R.id.channel_info_edit);
            editButton.setChecked(false);
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnCheckedChangeListener(new ChannelInfoCheckedListener(activity));
            GothamButton addButton = (GothamButton) activity.findViewById(R.id.channel_info_add);
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new ChannelInfoTabClickListener(activity, addButton));
        }

        float spacing = DisplayUtils.dpToPx(activity.getResources(), 2);
        activity.aurasGridView.setSpacing(spacing);
        // Tablets get 4 columns; other devices keep the 3 set in onCreate.
        if (activity.isTablet)
        {
            activity.columnCount = 4;
        }

        // Loading is over here: the icon becomes visible if it was set, otherwise the apology view
        // appears.
        activity.loadingPlaceholder.setVisibility(View.GONE);
        if (iconLoaded)
        {
            iconView.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.findViewById(R.id.rentatix_channel_info_out_of_memory_apology).setVisibility(View.VISIBLE);
        }
        activity.rightButtonLayout.setVisibility(View.VISIBLE);
        // Queued on the header's message queue, so it runs after this method has returned, not
        // now.
        activity.fakeHeader.post(new ChannelInfoAddLayoutTask(activity));
        // If setAuras already ran, gridLoaded stays false and that earlier call has already
        // skipped clearSelection.
        if (!activity.aurasLoaded)
        {
            activity.gridLoaded = true;
        }
    }

    /**
     * Called before the Create tab finishes the organizer, so onStop does not retitle the finishing
     * parent.
     */
    static void prepareTabSwitch(ChannelInfoActivity activity)
    {
        activity.channelRemoved = true;
    }

    final void closeLoginAlert()
    {
        if (loginDialog != null)
        {
            loginDialog.dismiss();
        }
    }

    /**
     * Ends a like count request; nothing is shown until a count above 0 arrives.
     */
    static void clearLikesView(ChannelInfoActivity activity)
    {
        activity.likeCountAction = null;
        activity.findViewById(R.id.rentatix_channel_info_likes_tv).setVisibility(View.GONE);
    }

    static void showPrivacyToggle(ChannelInfoActivity activity)
    {
        // The listener is attached after setChecked, so setting the initial state from the
        // channel's privacy does not fire it.
        activity.publicPrivateToggle.setVisibility(View.VISIBLE);
        activity.publicPrivateToggle.setChecked(activity.channel.getPrivacy() == ChannelPrivacy.PUBLIC);
        activity.publicPrivateToggle.setOnCheckedChangeListener(new PrivacyToggleListener(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Called only for its side effect; the returned instance is not used.
        DataManager.getInstance(this.getApplicationContext());
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tabFrom = getIntent().getIntExtra("TabFrom", 0);

        setContentView(R.layout.rentatix_channel_info);

        // Either a parceled channel or an id arrives; onResume picks the path based on whether
        // channel is null.
        channel = (Channel) getIntent().getParcelableExtra("channel");
        channelUid = getIntent().getStringExtra("channelUID");
        fromMap = getIntent().getBooleanExtra("isfrommap", false);

        touchConsumerView = findViewById(R.id.channel_info_touch_consumer);
        touchConsumerView.setOnTouchListener(touchListener);
        publicPrivateToggle = (GothamToggleButton) findViewById(R.id.channel_public_private);
        fakeHeader = (LinearLayout) findViewById(R.id.channel_info_fake_header);
        rightButtonLayout = (LinearLayout) findViewById(R.id.channel_info_right_button_layout);
        authorLayout = (LinearLayout) findViewById(R.id.channel_info_author_layout);
        loadingPlaceholder = (RelativeLayout) findViewById(R.id.channel_info_loading_placeholder);
        aurasLoadingPlaceholder = (RelativeLayout) findViewById(R.id.channel_info_auras_loading_placeholder);
        authorName = (TextView) findViewById(R.id.channel_info_author_name);
        // Default column count until displayChannel checks for a tablet.
        columnCount = 3;
        isTablet = DisplayUtils.isTablet(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        DataManager.getInstance(this.getApplicationContext());

        // Both the known-channel path and the fetch path display through this updater.
        ChannelDisplayUpdater displayUpdater = new ChannelDisplayUpdater(this);

        if (aurasMapView != null)
        {
            aurasMapView.resume();
        }

        if (channel != null)
        {
            // The map is enabled when the screen was opened from the map or the channel has a
            // location.
            boolean mapEnabled = fromMap || channel.getLocation() != null;
            displayUpdater.display(channel, mapEnabled);
        }
        else
        {
            // From the map, the id comes from the channelIdString extra; otherwise channelUid from
            // the channelUID extra is used.
            String channelId = (fromMap ? getIntent().getStringExtra("channelIdString") : channelUid);
            ChannelLoadCallback loadCallback = new ChannelLoadCallback(this, displayUpdater, fromMap);
            // Any earlier fetch is cancelled first, so a repeated onResume leaves only one request
            // able to call back.
            if (channelLoadAction != null)
            {
                channelLoadAction.cancel();
            }
            channelLoadAction = new FetchChannelAction(channelId, loadCallback);
            DataManager.getInstance().execute(channelLoadAction);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (aurasMapView != null)
        {
            aurasMapView.pause();
        }

        // Drops the aura list; the grid delegate methods see no list until setAuras builds a new
        // one.
        if (auras != null)
        {
            auras.clear();
            auras.clear();
            auras = null;
        }

        // Stops the shared GridLoader whenever this screen is paused.
        GridLoader.getInstance().shutdown();
        if (flipper != null)
        {
            flipper.pause();
        }
    }
    
    @Override
    public void onStop()
    {
        if (previousTitle != null)
        {
            // When prepareTabSwitch has set channelRemoved, the parent is finishing and its title
            // is left alone.
            if (!channelRemoved)
            {
                ((OrganizerTabActivity)getParent().getParent()).setTitle(previousTitle);
            }
        }

        // The embedded map activity started under "cinf_map" is destroyed and finished here.
        getLocalActivityManager().destroyActivity("cinf_map", true);
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        DisplayUtils.release(publicPrivateToggle);
        DisplayUtils.release(likeButton);
        DisplayUtils.release(shareButton);
        // The icon bitmap is recycled only when present and not already recycled, before the icon
        // view itself is released.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ((ImageView) findViewById(R.id.channel_info_icon)).getDrawable();
        if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null && !bitmapDrawable.getBitmap().isRecycled())
        {
            bitmapDrawable.getBitmap().recycle();
        }
        DisplayUtils.release(findViewById(R.id.channel_info_icon));
        DisplayUtils.release(findViewById(R.id.channel_info_map));
        DisplayUtils.release(findViewById(R.id.channel_info_edit));

        // Each pending request is cancelled and its field cleared, so no callback reaches this
        // destroyed activity.
        if (privacyAction != null)
        {
            privacyAction.cancel();
            privacyAction = null;
        }

        if (channelLoadAction != null)
        {
            channelLoadAction.cancel();
            channelLoadAction = null;
        }

        if (followAction != null)
        {
            followAction.cancel();
            followAction = null;
        }

        if (likeAction != null)
        {
            likeAction.cancel();
            likeAction = null;
        }

        if (likeCountAction != null)
        {
            likeCountAction.cancel();
            likeCountAction = null;
        }

        if (channelAurasAction != null)
        {
            channelAurasAction.cancel();
            channelAurasAction = null;
        }

        if (removeAuraAction != null)
        {
            removeAuraAction.cancel();
            removeAuraAction = null;
        }

        if (shareLinkAction != null)
        {
            shareLinkAction.cancel();
            shareLinkAction = null;
        }

        if (authorAction != null)
        {
            authorAction.cancel();
            authorAction = null;
        }
    }
    
    /**
     * The map toggle stays unclickable until onPageFirst(0) turns it back on. The map activity
     * starts only while aurasMapView is null. Its decor view is wrapped in a
     * PositionAwareScrollView and added to the flipper as a page. If startActivity returns no
     * window, no page is added, but the toggle is still shown and mapShown is set.
     */
    final void showMapTab()
    {
        mapToggle = (ToggleButton) findViewById(R.id.channel_info_map);
        mapToggle.setClickable(false);
        if (aurasMapView == null)
        {
            Intent intent = new Intent(SimpleTabGroup.getTabContext(this), AurasMapActivity.class);
            Window window = this.getLocalActivityManager().startActivity("cinf_map", intent);
            if (window != null)
            {
                aurasMapView = ((AurasMapActivity)getLocalActivityManager().getActivity("cinf_map")).getMapView();
                mapProgress = ((AurasMapActivity)getLocalActivityManager().getActivity("cinf_map")).getProgressBar();
                aurasMapView.initMap();

                scrollView = new PositionAwareScrollView(this);
                scrollView.setVerticalScrollBarEnabled(false);
                fakeHeader.post(new ChannelInfoLayoutUpdater(this));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
                scrollView.setLayoutParams(layoutParams);
                scrollView.addView(window.getDecorView());
                flipper.addView(scrollView);
                scrollView.setScrollListener(new ChannelInfoSlideListener(this));

                aurasMapView.setListener(new ChannelInfoPanelListener(this));
            }
        }

        mapShown = true;
        mapToggle.setVisibility(View.VISIBLE);
        mapToggle.setOnCheckedChangeListener(new ChannelInfoSlideToggleListener(this));
    }

    @Override
    public final void onPageFirst(int whichPage)
    {
        // Page 0 is back on the grid: scrolling is limited again and the toggle is clickable. Page
        // 1 starts the slide to the map.
        switch (whichPage)
        {
            case 0:
                scrollView.setUnlimitedScroll(false);
                mapToggle.setClickable(true);
                scrolledDown = false;
                break;
            case 1:
                aurasMapView.prepareForSlide();
                scrollView.setUnlimitedScroll(true);
                // The second argument is header height plus header width minus grid height; for
                // example, a 200 by 720 header and a 600 high grid give 320.
                Animation slide = new ScrollAnimation(this, - scrollView.getLastScrollY(),
                    fakeHeader.getHeight() + fakeHeader.getWidth() - aurasGridView.getHeight());
                slide.setAnimationListener(new SlideEndListener(this));
                scrollView.startAnimation(slide);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageNext(int whichPage)
    {
    }
    
    @Override
    public final void onPagePrevious(int whichPage)
    {
        switch (whichPage)
        {
            case 0:
                // Unlimited scroll is on only around scrollTo, so the jump can go past the normal
                // limit before the limit comes back.
                scrolledDown = true;
                savedScrollY = - aurasGridView.getLastOffset();
                scrollView.setUnlimitedScroll(true);
                int gap = (int)DisplayUtils.dpToPx(getResources(), 5);
                // The target is clamped to the content height minus toolbar height and a 5 dp gap.
                // Example: offset -900, content 800, toolbar 60 and a 10 px gap give min(900, 730)
                // = 730.
                scrollView.scrollTo(0, Math.min(- aurasGridView.getLastOffset(), contentLayout.getLayoutParams().height - (gap + purpleToolbar.getHeight())));
                scrollView.setUnlimitedScroll(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageLast(int whichPage)
    {
    }

    /**
     * Replaces likeCountAction so onDestroy can cancel the fetch; likeCountCallback receives the
     * count.
     */
    final void loadLikeCount()
    {
        likeCountAction = new FetchChannelCountAction(channel, likeCountCallback);
        DataManager.getInstance().execute(likeCountAction);
    }

    /**
     * A null list counts as 0 auras and leaves the list empty. The label reads for example "1
     * Aura" or "3 Auras, " plus the distance text when that is non-empty. The map gets the list
     * only once mapReady is set. Any aura with a location triggers showMapTab unless the map was
     * already shown.
     */
    protected final void setAuras(List<Aura> newAuras)
    {
        aurasLoaded = true;
        int auraCount = newAuras == null ? 0 : newAuras.size();
        TextView moreTextView = (TextView) findViewById(R.id.channel_info_aura_more);
        moreTextView.setText(new StringBuilder()
            .append(auraCount)
            .append(auraCount == 1 ? " Aura" : " Auras")
            .append(channel == null || channel.getDistanceText() == null || "".equals(channel.getDistanceText()) ? "" : ", " + channel.getDistanceText())
            .toString());
        moreTextView.setVisibility(View.VISIBLE);

        // The existing list is cleared and refilled in place; a new one is created only after
        // onPause has dropped it.
        if (auras != null)
        {
            auras.clear();
        }
        else
        {
            auras = new ArrayList<Aura>();
        }

        if (newAuras != null)
        {
            auras.addAll(newAuras);
        }
        
        if (mapReady)
        {
            aurasMapView.setAuras(newAuras);
        }
        boolean haveLocation = false;
        if (newAuras != null)
        {
            for (Aura aura : newAuras)
            {
                if (aura != null && aura.getLocation() != null)
                {
                    haveLocation = true;
                }
            }
        }
        if (haveLocation && !mapShown)
        {
            showMapTab();
        }

        // The auras placeholder is hidden even when the list is empty.
        aurasLoadingPlaceholder.setVisibility(View.GONE);
        if (gridLoaded)
        {
            aurasGridView.clearSelection();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is routed to the tab group so it moves within the group; other keys get the default
        // handling.
        if (keyCode != KeyEvent.KEYCODE_BACK)
        {
            return super.onKeyDown(keyCode, event);
        }
        return SimpleTabGroup.getTabGroup(this).onKeyDown(keyCode, event);
    }

    /**
     * The login asked for by the share button (request 100) went through: the share dialog opens.
     */
    @Override
    public final void onTabResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 100 && resultCode == RESULT_OK && shareButton != null)
        {
            shareButton.setEnabled(false);
            showDialog(20);
        }
    }

    @Override
    public final int getItemCount()
    {
        return tabFrom;
    }

    @Override
    public final int getTotalCount()
    {
        return auras.size();
    }

    /**
     * Ceiling division of auras by columns: 10 auras in 3 columns gives 10/3 = 3 plus 1 for the
     * remainder, so 4 rows; 9 gives exactly 3. With no list, there are 0 rows.
     */
    @Override
    public final int getRowCount()
    {
        return (auras == null
            ? 0
            : (auras.size() % columnCount == 0
                ? auras.size() / columnCount
                : auras.size() / columnCount + 1));
    }

    @Override
    public final int getRowSpan(int whichRow)
    {
        // Every row spans the full column count.
        return columnCount;
    }

    @Override
    public final View getRowView(int viewRow, View convertView, ViewGroup parent)
    {
        // The cell size is taken from the grid once and cached.
        if (cellSize == null)
        {
            cellSize = aurasGridView.getCellSize(0);
        }

        AuraCellView view;
        // Cells are reused through convertView. An index past the list returns the cell without
        // rebinding it.
        if(convertView == null)
        {
            view = new AuraCellView(parent.getContext(), false, cellSize);
        }
        else
        {
            view = (AuraCellView)convertView;
        }

        if (viewRow < auras.size())
        {
            Aura aura = auras.get(viewRow);
            view.setPosition(viewRow);
            view.setSize(cellSize);
            view.bindAura(aura, viewRow);
            view.setTitle(aura.getName());
            // Cell menu actions get the loadingAuras flag and tasks bound to this aura and its
            // index.
            view.setMenuActions(loadingAuras, new ChannelInfoAuraTask(this, aura, viewRow), new MoveAuraLauncher(this, aura));
            view.setFollowingVisible(false);
            view.setCurrentId(aura.getUuid());
        }

        return view;
    }

    @Override
    public final boolean canExpand(int viewRow, int position)
    {
        // Rows never expand, which is why the expansion and row callbacks below do nothing.
        return false;
    }

    @Override
    public final void setRowExpanded(CollectionViewRow row, boolean expanded) { }

    @Override
    public final void setCurrentRow(int row)
    {
        // Indexes outside the list are ignored. Otherwise dialog 2001 is built once by
        // onCreateDialog and refilled by onPrepareDialog on every show.
        if (row < auras.size())
        {
            largeAura = auras.get(row);
            showDialog(2001);
        }
    }

    @Override
    public final void collapseRow(CollectionViewRow row) { }
    @Override
    public final void removeRow(CollectionViewRow row) { }
    @Override
    public final void prepareRow(CollectionViewRow row) { }
    @Override
    public final void selectCell(CollectionViewRow row, int viewRow, int viewColumn) { }
    @Override
    public final int getCellWidth() { return 0; }
    @Override
    public final int getCellHeight() { return 0; }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Ids: 10 is a progress dialog, 20 the share chooser, 2001 the large aura view, and 2002
        // an error with a fixed message. Any other id becomes an ErrorDialog built from that id,
        // which is how showDialog(R.string...) calls show errors.
        Dialog dialog;
        if (id == 10)
        {
            dialog = new ProgressDialog(SimpleTabGroup.getTabContext(this));
        }
        else if (id == 20)
        {
            dialog = new Dialog(SimpleTabGroup.getTabContext(this));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rentatix_shareauradialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new ChannelInfoDismissListener(this));
        }
        else if (id == 2001)
        {
            largeAuraDialog = new Dialog(SimpleTabGroup.getTabContext(this));
            largeAuraDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            largeAuraDialog.setContentView(R.layout.rentatix_channelinfo_large_aura_bitmap);
            largeAuraDialog.setCancelable(true);
            largeAuraDialog.setCanceledOnTouchOutside(true);
            largeAuraDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog = largeAuraDialog;
        }
        else if (id != 2002)
        {
            dialog = new ErrorDialog(SimpleTabGroup.getTabContext(this), id);
        }
        else
        {
            dialog = new ErrorDialog(SimpleTabGroup.getTabContext(this), R.string.rentatix_thatcher);
        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle)
    {
        // Runs before every showDialog, so the large image and the share listeners are rebound
        // each time.
        switch (id)
        {
            case 2001:
                final URLLoadingImageView imageView = (URLLoadingImageView) dialog.findViewById(R.id.rentatix_channelinfo_large_image);
                // The image is reset, then loads from the training image URL of the aura's world
                // id, with the icon scaled to the grid's size also passed along. A tap on the
                // layout dismisses the dialog.
                imageView.resetRendered();
                imageView.setImageUrl(TrainingImageAction.getTrainingImageUrl(largeAura.getWorldId()), new ChannelInfoImageListener(this),
                    largeAura.getScaledIcon(aurasGridView.getWidth(), aurasGridView.getHeight()));
                ((TextView) dialog.findViewById(R.id.rentatix_channelinfo_large_image_title)).setText(largeAura.getName());
                ((RelativeLayout) dialog.findViewById(R.id.rentatix_channel_info_large_image_layout))
                    .setOnClickListener(new DialogDismissListener(this, dialog));
            break;
            case 20:
                final Button button = (Button) dialog.findViewById(R.id.rentatix_shareEmailButton);
                button.setOnClickListener(new ReportType1ClickListener(this, dialog));

                final Button smsButton = (Button) dialog.findViewById(R.id.rentatix_shareSmsButton);
                // Devices without telephony hide the SMS button; each other share button gets a
                // listener bound to this dialog.
                if (DataManager.getInstance().hasTelephony())
                {
                    smsButton.setOnClickListener(new ReportType2ClickListener(this, dialog));
                }
                else
                {
                    smsButton.setVisibility(View.GONE);
                }

                final Button twitterButton = (Button) dialog.findViewById(R.id.rentatix_shareTwitterButton);
                twitterButton.setOnClickListener(new ReportType3ClickListener(this, dialog));

                final Button fbButton = (Button) dialog.findViewById(R.id.rentatix_sharefacebookButton);
                fbButton.setOnClickListener(new ReportType4ClickListener(this, dialog));
                break;
        }
    }
}
