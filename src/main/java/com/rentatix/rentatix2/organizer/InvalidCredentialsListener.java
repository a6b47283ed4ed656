package com.rentatix.rentatix2.organizer;

import android.widget.EditText;

import com.rentatix.rentatix.R;

/**
 * The user accepted the wrong-credentials notice: the password is cleared for another try.
 */
final class InvalidCredentialsListener implements Runnable {

    final MeActivity activity;

    InvalidCredentialsListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final EditText password = (EditText) activity.findViewById(R.id.rentatix_txt_password);
        password.setText("");
        password.requestFocus();
    }
}
