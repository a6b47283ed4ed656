/*
 * Collects a channel name and a public flag and turns them into an AddChannelAction. saveChannel
 * shows progress dialog 10, builds the action from the field and the checkbox, and hands it to
 * DataManager; ChannelSaveCallback receives the outcome, and removeRunnables drops the stored
 * action. The public checkbox is tied to a login prompt built by buildLoginAlert and to
 * onActivityResult, which unchecks it unless the login under request 101 succeeded. onDestroy
 * cancels a save that is still in flight.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AddChannelAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.ActionDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.ProgressDialog;
import com.rentatix.rentatix2.views.ActivityUtils;

/**
 * New channel: a name and whether it is public (public channels need a logged-in user). Saving
 * adds it on the server (/channels/add) and finishes with RESULT_OK.
 */
public class CreateChannelActivity extends Activity {

    EditText inputField;

    CompoundButton checkBox;

    Dialog loginAlert;

    AddChannelAction saveAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called with the application context before the code below uses getInstance() without
        // arguments.
        DataManager.getInstance(getApplicationContext());
        ActivityUtils.setFullScreen(this);
        setContentView(R.layout.rentatix_create_channel);
        ActivityUtils.setTitle(this, R.string.rentatix_channel);

        inputField = (EditText) findViewById(R.id.rentatix_channel_name);
        inputField.setOnEditorActionListener(new CreateChannelEditorActionListener(this));
        checkBox = (CheckBox) findViewById(R.id.rentatix_channel_public);
        checkBox.setOnCheckedChangeListener(new CreateChannelCheckListener(this));
        findViewById(R.id.rentatix_channel_save).setOnClickListener(new CreateChannelSubmitListener(this));
    }

    final void saveChannel() {
        showDialog(10);
        // Checked means PUBLIC and unchecked means PRIVATE; the name is sent exactly as typed,
        // even when empty.
        saveAction = new AddChannelAction(null, inputField.getText().toString(), null,
                checkBox.isChecked() ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE, new ChannelSaveCallback(this));
        DataManager.getInstance().execute(saveAction);
    }

    /** The prompt to log in: yes opens the login screen (result 101), no unchecks "public". */
    final void buildLoginAlert(int message) {
        loginAlert = new ActionDialog(this, message, new LoginStartRunnable(this), new UncheckRunnable(this));
    }

    final void closeLoginAlert() {
        if (loginAlert != null) {
            loginAlert.dismiss();
        }
    }

    /** The save request has ended. */
    final void removeRunnables() {
        // Clearing the reference keeps onDestroy from cancelling an action that has already
        // finished.
        saveAction = null;
    }

    /** A public channel stays chosen only if the login went through. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored; a login under 101 that is cancelled or fails puts the
        // channel back to private.
        if (requestCode == 101 && resultCode != RESULT_OK) {
            checkBox.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (saveAction != null) {
            saveAction.cancel();
            saveAction = null;
        }
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 10 is the progress dialog; every other id is treated as a string resource for an
        // error dialog.
        if (id == 10) {
            return new ProgressDialog(this);
        }
        return new ErrorDialog(this, id);
    }
}
