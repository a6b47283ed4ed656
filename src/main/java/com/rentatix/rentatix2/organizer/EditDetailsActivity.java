/*
 * Shows the signed-in user's name and current e-mail, and sends an edited address through
 * ChangeEmailAction. The activity is its own callback: saveEmail checks the address, shows
 * progress dialog 0 and runs the action, then onFinished or onFailed clears the action and closes
 * the dialog. The screen then either finishes with RESULT_OK or shows an error dialog whose id is
 * a string resource. onDestroy cancels a request that is still pending.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentatix.rentatix.Credentials;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ChangeEmailAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.ProgressDialog;
import com.rentatix.rentatix2.views.ActivityUtils;

import java.util.regex.Pattern;

/**
 * Account details: the user name and the e-mail address, which can be changed (/user/edit).
 */
public class EditDetailsActivity extends Activity implements ActionCallback<Boolean> {

    ChangeEmailAction changeEmailAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager.getInstance(getApplicationContext());
        ActivityUtils.setFullScreen(this);
        setContentView(R.layout.rentatix_edit_details);
        ActivityUtils.setTitle(this, R.string.rentatix_edit_details);

        final Credentials credentials = DataManager.getInstance().getCurrentSession();
        ((TextView) findViewById(R.id.rentatix_txt_username)).setText(DataManager.getInstance().getSessionManager().getUserName());
        // Without a current session the e-mail field stays empty, while the user name is still
        // filled in from the session manager.
        if (credentials != null) {
            ((EditText) findViewById(R.id.rentatix_txt_email)).setText(credentials.email);
        }
        findViewById(R.id.rentatix_btnAction).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveEmail(((EditText) findViewById(R.id.rentatix_txt_email)).getText().toString());
            }
        });
    }

    /** An empty address is sent as is, as MeActivity.changeEmail does. */
    final void saveEmail(String email) {
        if (email.length() != 0 && !Pattern.matches("\\s|^[^\\s@]+@[^\\s@]+(\\.[^\\s@.]+)*\\.[A-Za-z]{2,4}$", email)) {
            showDialog(R.string.rentatix_InvalidEmailAddress);
            return;
        }
        showDialog(0);
        changeEmailAction = new ChangeEmailAction(email, this);
        DataManager.getInstance().execute(changeEmailAction);
    }

    @Override
    public void onFinished(DataManagerAction<Boolean> action, Boolean changed) {
        changeEmailAction = null;
        dismissDialog(0);
        // False means the address was not changed, so the screen stays open and shows a message.
        if (changed) {
            setResult(RESULT_OK);
            finish();
        } else {
            showDialog(R.string.rentatix_emailnotchangedtext);
        }
    }

    @Override
    public void onFailed(DataManagerAction<Boolean> action, ResourceString error) {
        changeEmailAction = null;
        dismissDialog(0);
        showDialog(error.getResId());
    }

    @Override
    protected void onDestroy() {
        if (changeEmailAction != null) {
            changeEmailAction.cancel();
            changeEmailAction = null;
        }
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 is the progress dialog; any other id is shown as an error text resource.
        if (id == 0) {
            return new ProgressDialog(this);
        }
        return new ErrorDialog(this, id);
    }
}
