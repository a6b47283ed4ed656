/*
 * Screen for picking a destination channel for the aura passed in the "auraBeingMoved" intent
 * extra. onCreate looks up the views and attaches listeners, starting with the private toggle
 * checked. Each onResume empties channelsById and the channel radio group and resets the selection
 * through updateChannelList. It then cancels any earlier channel fetch and runs a new
 * MyChannelsAction whose result goes to channelListCallback. onDestroy cancels the channel fetch
 * and any move request still held. Dialog id 100 is one reusable progress dialog; every other id
 * builds an ErrorDialog.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.AuraMoveAction;
import com.rentatix.rentatix.actions.MyChannelsAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix2.ActionDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.ProgressDialog;
import com.rentatix.rentatix2.views.ActivityUtils;
import com.rentatix.rentatix2.views.GothamButton;
import com.rentatix.rentatix2.views.GothamToggleButton;

import java.util.List;

public class MoveAuraActivity extends Activity {
  static final Logger log = new Logger("MoveAuraAct");

  ProgressDialog infoDialog = null;
  /**
   * Channel chosen for the move; -1 when no channel of the current privacy is available.
   */
  int selectedChannelId;
  /**
   * Channels keyed by radio-button position plus 1000, the scheme updateChannelList reads back.
   */
  SparseArray<Channel> channelsById;
  LinearLayout optionalChannelList;
  RadioGroup channelRadioGroup;
  private RadioGroup useChannelRadios;
  GothamToggleButton publicButton, privateButton;
  private GothamButton createAuraButton;
  LinearLayout useChannelToggleLayout;
  MyChannelsAction channelFetcher = null;
  AuraMoveAction moveRequest = null;
  boolean checkedPublic = false;
  /**
   * Privacy currently listed; onResume reapplies it.
   */
  boolean publicMode = false;
  boolean pendingRefresh = false;

  Aura auraBeingMoved = null;

  final Animation.AnimationListener fadeInListener = new FadeInListener(this);
  final Animation.AnimationListener fadeOutListener = new FadeOutListener(this);

  final ActionCallback<Boolean> createdCallback = new BooleanCallback(
      this);
  private final ActionCallback<List<Channel>> channelListCallback = new ChannelListCallback2(this);

  Dialog moveDialog;

  /**
   * Stores the new dialog in moveDialog so it can be reached or cleared later.
   */
  static void createMoveDialog(final MoveAuraActivity activity, final int id) {
    final MoveDialogConfirmListener confirmListener = new MoveDialogConfirmListener(activity);
    final MoveDialogCancelListener cancelListener = new MoveDialogCancelListener(activity);
    activity.moveDialog = new ActionDialog(activity, id, confirmListener, cancelListener);
  }

  /**
   * Clears moveDialog and always returns null.
   */
  static Dialog clearMoveDialog(final MoveAuraActivity activity) {
    activity.moveDialog = null;
    return null;
  }

  /**
   * Dismisses id 100 only when it exists and is showing, since dismissDialog throws for an id that
   * was never shown.
   */
  static void dismissProgressDialog(final MoveAuraActivity activity) {
    if (activity.infoDialog != null && activity.infoDialog.isShowing()) {
      activity.dismissDialog(100);
    }
  }

  static MyChannelsAction clearChannelFetcher(final MoveAuraActivity activity) {
    activity.channelFetcher = null;
    return null;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    DataManager.getInstance(getApplicationContext());
    ActivityUtils.setFullScreen(this);

    setContentView(R.layout.rentatix_move_aura);
    ActivityUtils.setTitle(this, R.string.rentatix_move);

    auraBeingMoved = (Aura) getIntent().getParcelableExtra("auraBeingMoved");

    channelRadioGroup = (RadioGroup) findViewById(R.id.rentatix_optional_channel_radio_group);
    channelRadioGroup.setOnCheckedChangeListener(new SelectedChannelListener(this));
    optionalChannelList = (LinearLayout) findViewById(R.id.rentatix_optional_channel_list_layout);
    publicButton = (GothamToggleButton) findViewById(R.id.rentatix_create_public_button);
    privateButton = (GothamToggleButton) findViewById(R.id.rentatix_create_private_button);

    // Private is the initial choice, matching publicMode starting false.
    publicButton.setChecked(false);
    privateButton.setChecked(true);
    createAuraButton = (GothamButton) findViewById(R.id.rentatix_add_channel_create_aura_button);

    publicButton.setOnCheckedChangeListener(new PublicToggleListener(this));
    privateButton.setOnCheckedChangeListener(new PrivateToggleListener(this));
    createAuraButton.setOnClickListener(new CreateAuraClickListener(this));

    final Button finishMove = (Button) findViewById(R.id.rentatix_finish_move_aura_button);
    finishMove.setOnClickListener(new FinishMoveClickListener(this));

    useChannelToggleLayout = (LinearLayout) findViewById(R.id.rentatix_use_channel_toggle_layout);
    useChannelRadios = (RadioGroup) findViewById(R.id.rentatix_use_channel_radios);

    useChannelRadios.setOnCheckedChangeListener(new ChannelRadioListener(this));

  }

  @Override
  protected void onResume() {
    super.onResume();
    DataManager.getInstance(getApplicationContext());

    // channelsById may still be null here, before any fetch has filled it.
    if (this.channelsById != null) {
      this.channelsById.clear();
    }

    // remove any channels that we might have added
    this.channelRadioGroup.removeAllViews();

    // The radio group is now empty, so the loop inside does not run. The call only records the
    // privacy, clears the check and sets selectedChannelId to -1.
    updateChannelList(publicMode);

    // Cancels any earlier fetch so only the newest one is running.
    if (channelFetcher != null) {
      channelFetcher.cancel();
    }
    channelFetcher = new MyChannelsAction(channelListCallback);
    DataManager.getInstance().execute(channelFetcher);
  }

  @Override
  protected void onDestroy() {
    // Both pending actions are cancelled and dropped before the activity is destroyed.
    if (channelFetcher != null) {
      channelFetcher.cancel();
      channelFetcher = null;
    }
    if (moveRequest != null) {
      moveRequest.cancel();
      moveRequest = null;
    }
    super.onDestroy();
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    if (id == 100) {
      // Created on the first request for id 100 and returned for every later one. Being
      // cancelable, it can be dismissed with the back key.
      if (this.infoDialog == null) {
        this.infoDialog = new ProgressDialog(this);
        this.infoDialog.setCancelable(true);
      }
      return this.infoDialog;
    } else {
      return new ErrorDialog(this, id);
    }
  }

  final void updateChannelList(boolean isPublic) {
    publicMode = isPublic;
    // Clearing first ensures no check left over from the other privacy survives.
    channelRadioGroup.clearCheck();

    boolean alreadyChecked = false;

    // select one of the items
    for (int i = 0; i < this.channelRadioGroup.getChildCount(); i++) {
      if (this.channelRadioGroup.getChildAt(i) instanceof RadioButton) {
        // Child i maps to channel id i + 1000, so the third child (i = 2) looks up 1002. A child
        // that is not a RadioButton still uses up an index.
        final int channelId = i + 1000;
        final ChannelPrivacy desiredPrivacy = isPublic ? ChannelPrivacy.PUBLIC
            : ChannelPrivacy.PRIVATE;

        // show only channels of the desired privacy and check the first of them
        final RadioButton channelButton = (RadioButton) this.channelRadioGroup.getChildAt(i);
        channelButton.setVisibility((channelsById.get(channelId).getPrivacy() == desiredPrivacy) ? View.VISIBLE
            : View.GONE);

        // Only the first matching button is checked. With public channels A, B, C and isPublic
        // true, A is checked.
        if (!alreadyChecked
            && (channelsById.get(channelId).getPrivacy() == desiredPrivacy)) {
          channelButton.setChecked(true);
          alreadyChecked = true;
        }

      }
    }

    // No matching channel, or no children at all, sets selectedChannelId to -1.
    if (!alreadyChecked) {
      selectedChannelId = -1;
    }
  }
}
