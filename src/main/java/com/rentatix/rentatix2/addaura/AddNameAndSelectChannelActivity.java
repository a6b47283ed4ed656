package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.AddAuraAction;
import com.rentatix.rentatix.actions.MyChannelsAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix2.ActionDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.ProgressDialog;
import com.rentatix.rentatix2.views.ActivityUtils;

/**
 * Last step of the create aura workflow: the aura gets a name and goes into one of the user's
 * channels, or into the public or private default one, and is saved (/aura/add).
 */
public class AddNameAndSelectChannelActivity extends Activity {

	static final Logger LOG = new Logger("AddNameAndChannelAct");

	/** The user's channels, keyed by the id of their radio button (1000 + index). */
	SparseArray channelsById = new SparseArray();
	ViewGroup channelContainer;
	boolean isPublic = false;
	CompoundButton publicToggle;
	CompoundButton privateToggle;
	/** Set while the toggles are changed from code. */
	boolean updatingToggles = false;
	Dialog loginRequiredDialog;
	AuraBeingCreated auraBuilder;
	boolean channelSelected = false;
	int selectedChannelId = -1;
	AddAuraAction addAuraAction;
	/** Receives the new aura's id when the save has finished. */
	final ActionCallback<String> saveCallback = new SaveChannelCallback(this);

	private MyChannelsAction channelAction;
	private final ActionCallback<java.util.List<Channel>> channelCallback = new ChannelListCallback(this);
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataManager.restore(getApplicationContext());
		if (savedInstanceState != null) {
			auraBuilder = savedInstanceState.getParcelable("auraBeingCreated");
		} else {
			auraBuilder = getIntent().getParcelableExtra("auraBeingCreated");
		}
		ActivityUtils.setFullScreen(this);
		setContentView(R.layout.rentatix_add_name_and_channel);
		ActivityUtils.setTitle(this, R.string.rentatix_create_workflow_name);

		channelContainer = (RadioGroup) findViewById(R.id.rentatix_channel_container);
		publicToggle = (CompoundButton) findViewById(R.id.rentatix_public_toggle);
		privateToggle = (CompoundButton) findViewById(R.id.rentatix_private_toggle);
		// New auras start private, the choice open to logged-out users too.
		privateToggle.setChecked(true);
		publicToggle.setChecked(false);
		publicToggle.setOnCheckedChangeListener(new PublicAurasCheckedListener(this));
		privateToggle.setOnCheckedChangeListener(new PrivacyToggleListener(this));

		findViewById(R.id.rentatix_save_aura_button).setOnClickListener(new SaveClickListener(this));
		((ToggleButton) findViewById(R.id.rentatix_activity_title_help)).setOnCheckedChangeListener(new HelpToggleListener2(this));

		reloadChannels(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("auraBeingCreated", auraBuilder);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from logging in: the channels are those of the account now logged in.
		if (requestCode == 100) {
			reloadChannels(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (channelAction != null) {
			channelAction.cancel();
			channelAction = null;
		}
		if (addAuraAction != null) {
			addAuraAction.cancel();
			addAuraAction = null;
		}
		super.onDestroy();
	}

	/**
	 * Public or private: only the channels of that privacy are offered.
	 */
	final void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
		updateChannelViews(this);
	}

	static void hideProgressDialog(AddNameAndSelectChannelActivity activity) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.dismissDialog(100);
		}
	}

	/**
	 * Shows only the channels of the chosen privacy and checks the first of them; with none, no
	 * channel is selected and the aura goes by its privacy alone.
	 */
	static void updateChannelViews(AddNameAndSelectChannelActivity activity) {
		ChannelPrivacy desiredPrivacy = activity.isPublic ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE;
		((RadioGroup) activity.channelContainer).clearCheck();
		activity.channelSelected = false;
		boolean alreadyChecked = false;
		for (int i = 0; i < activity.channelContainer.getChildCount(); i++) {
			View child = activity.channelContainer.getChildAt(i);
			Channel channel = (Channel) activity.channelsById.get(child.getId());
			if (child instanceof RadioButton && channel != null) {
				boolean matches = channel.getPrivacy() == desiredPrivacy;
				child.setVisibility(matches ? View.VISIBLE : View.GONE);
				if (matches && !alreadyChecked) {
					((RadioButton) child).setChecked(true);
					alreadyChecked = true;
				}
			}
		}
		if (!alreadyChecked) {
			activity.selectedChannelId = -1;
		}
	}

	/**
	 * Fetches the user's channels again; the buttons are rebuilt from scratch since their ids
	 * restart at 1000.
	 */
	static void reloadChannels(AddNameAndSelectChannelActivity activity) {
		if (activity.channelAction != null) {
			activity.channelAction.cancel();
		}
		activity.channelContainer.removeAllViews();
		activity.channelsById.clear();
		activity.channelSelected = false;
		activity.selectedChannelId = -1;
		activity.showDialog(100);
		activity.channelAction = new MyChannelsAction(activity.channelCallback);
		DataManager.getInstance().execute(activity.channelAction);
	}

	/**
	 * Builds the prompt to log in (message msgId): yes opens the login screen, no keeps the
	 * private choice.
	 */
	static void showLoginRequired(AddNameAndSelectChannelActivity activity, int msgId) {
		activity.loginRequiredDialog = new ActionDialog(activity, msgId, new LoginLauncher(activity),
				new ReloadRunnable(activity));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 100) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(true);
			}
			return progressDialog;
		}
		return new ErrorDialog(this, id);
	}
}
