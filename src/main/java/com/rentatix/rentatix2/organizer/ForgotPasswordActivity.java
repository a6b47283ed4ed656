package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.views.ActivityUtils;

/**
 * Tells the user how to get back into an account whose password is forgotten; the app has no
 * reset request, so the screen only informs and closes.
 */
public class ForgotPasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager.getInstance(getApplicationContext());
        ActivityUtils.setFullScreen(this);
        setContentView(R.layout.rentatix_forgot_password);
        ActivityUtils.setTitle(this, R.string.rentatix_forgot_password_title);
        findViewById(R.id.rentatix_btnAction).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
