package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.LoginAction;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.ProgressDialog;
import com.rentatix.rentatix2.views.ActivityUtils;

import java.util.regex.Pattern;

/**
 * Login form, or with "new account" chosen the register form (adds password confirmation and
 * e-mail). Finishes with RESULT_OK once logged in; callers start it for results 100 and 101.
 */
public class LoginAndRegisterActivity extends Activity {

    static enum ValidationCode {
        EX_NONE, EX_INVALID_USERNAME, EX_INVALID_EMAIL, EX_INVALID_PASSWORD, EX_INVALID_CONFIRMATION
    }

    ValidationCode validationCode = ValidationCode.EX_NONE;

    boolean registering;

    Button submitButton;

    /** The register-only fields (confirmation and e-mail). */
    View registerFields;

    View formContainer;

    /** Runs the slide to the login form: the register fields go, the forgot-password link shows. */
    Animation.AnimationListener existingAnimationListener;

    /** Runs the slide to the register form: the register fields show, the forgot link goes. */
    Animation.AnimationListener newAnimationListener;

    RegisterAction registerAction;

    LoginAction loginAction;

    /** Finishing either task clears its field. */
    static void clearRegisterState(LoginAndRegisterActivity activity) {
        activity.registerAction = null;
    }

    static void clearLoginState(LoginAndRegisterActivity activity) {
        activity.loginAction = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager.getInstance(getApplicationContext());
        ActivityUtils.setFullScreen(this);
        setContentView(R.layout.rentatix_login_register);
        ActivityUtils.setTitle(this, R.string.rentatix_title_login);

        submitButton = (Button) findViewById(R.id.rentatix_btnAction);
        registerFields = findViewById(R.id.rentatix_registerContainer);
        formContainer = findViewById(R.id.rentatix_login_form);
        existingAnimationListener = new NewFormAnimationListener(this);
        newAnimationListener = new ExistingFormAnimationListener(this);

        submitButton.setOnClickListener(new LoginSubmitClickListener(this));
        findViewById(R.id.rentatix_txt_username).setOnKeyListener(new EnterToNextListener(this));
        findViewById(R.id.rentatix_txt_password).setOnKeyListener(new EnterToNextListener(this));
        findViewById(R.id.rentatix_txt_confirm_password).setOnKeyListener(new EnterToNextListener(this));
        findViewById(R.id.rentatix_txt_email).setOnKeyListener(new SubmitOnEnterListener(this));
        findViewById(R.id.rentatix_forgot_password).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(LoginAndRegisterActivity.this, ForgotPasswordActivity.class));
            }
        });
        ((RadioGroup) findViewById(R.id.rentatix_login_mode_radios)).setOnCheckedChangeListener(new AuthModeChangeListener(this));
        // Laid out once with the register fields, so their height is known for the slide, then
        // removed: the form starts as the login form.
        registerFields.post(new HideViewRunnable(this));
    }

    /**
     * User name: 3 or more letters, digits, dots, underscores or hyphens; password not empty; when
     * registering the confirmation equal to the password and the e-mail empty or valid.
     */
    final boolean validate() {
        final String username = ((EditText) findViewById(R.id.rentatix_txt_username)).getText().toString();
        final String password = ((EditText) findViewById(R.id.rentatix_txt_password)).getText().toString();
        if (!Pattern.matches("[A-Za-z0-9._-]{3,}", username)) {
            validationCode = ValidationCode.EX_INVALID_USERNAME;
            return false;
        }
        if (password.length() == 0) {
            validationCode = ValidationCode.EX_INVALID_PASSWORD;
            return false;
        }
        if (registering) {
            final String confirmation = ((EditText) findViewById(R.id.rentatix_txt_confirm_password)).getText().toString();
            if (!password.equals(confirmation)) {
                validationCode = ValidationCode.EX_INVALID_CONFIRMATION;
                return false;
            }
            final String email = ((EditText) findViewById(R.id.rentatix_txt_email)).getText().toString();
            if (email.length() != 0 && !Pattern.matches("\\s|^[^\\s@]+@[^\\s@]+(\\.[^\\s@.]+)*\\.[A-Za-z]{2,4}$", email)) {
                validationCode = ValidationCode.EX_INVALID_EMAIL;
                return false;
            }
        }
        validationCode = ValidationCode.EX_NONE;
        return true;
    }

    final void submit() {
        hideKeyboard();
        final String username = ((EditText) findViewById(R.id.rentatix_txt_username)).getText().toString();
        final String password = ((EditText) findViewById(R.id.rentatix_txt_password)).getText().toString();
        if (registering) {
            final String email = ((EditText) findViewById(R.id.rentatix_txt_email)).getText().toString();
            registerAction = new RegisterActionTask(this, username, password, email);
            DataManager.getInstance().execute(registerAction);
        } else {
            loginAction = new LoginActionTask(this, username, password);
            DataManager.getInstance().execute(loginAction);
        }
    }

    final void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        if (registerAction != null) {
            registerAction.cancel();
            registerAction = null;
        }
        if (loginAction != null) {
            loginAction.cancel();
            loginAction = null;
        }
        super.onDestroy();
    }

    /** -1 is the progress dialog; any other id is a string shown as an error. */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == -1) {
            return new ProgressDialog(this);
        }
        return new ErrorDialog(this, id);
    }
}
