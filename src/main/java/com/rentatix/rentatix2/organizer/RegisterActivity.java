package com.rentatix.rentatix2.organizer;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;

/**
 * LoginAndRegisterActivity opened on its register form.
 */
public class RegisterActivity extends LoginAndRegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted after the login form's HideViewRunnable, so the slide to the register form follows it.
        registerFields.post(new Runnable() {
            public void run() {
                ((RadioGroup) findViewById(R.id.rentatix_login_mode_radios)).check(R.id.rentatix_new_radio);
            }
        });
    }
}
