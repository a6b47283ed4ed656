/*
 * Covers the account flows: the register and login forms' checks, registering, logging out and
 * back in, a taken name, a wrong password, and changing the e-mail and password from the Me
 * screen. setUp starts the app and keeps its SessionManager, which each test reads to see whether
 * it ended up logged in. submitForm is called with true for register submissions and false for
 * login ones, followed by name, password, confirmation and e-mail. Steps that reach the server are
 * followed by await on a condition, such as an action field going null or the submit button being
 * re-enabled.
 */
package com.rentatix.rentatix2.organizer;

import static com.rentatix.rentatix2.organizer.OrgTestSupport.await;
import static com.rentatix.rentatix2.organizer.OrgTestSupport.register;
import static com.rentatix.rentatix2.organizer.OrgTestSupport.submitForm;
import static com.rentatix.rentatix2.organizer.OrgTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.application.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** Account: register, logout, login, e-mail, password, and the rules of the forms. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Rule
	public final AppReset appReset = new AppReset();

	/**
	 * Set fresh in setUp for each test from the started app's session manager.
	 */
	SessionManager session;

	@Before
	public void setUp() throws Exception {
		session = OrgTestSupport.startApp().getSessionManager();
	}

	/**
	 * getDialogById returns null for a dialog never created with that id, so both null and a
	 * dismissed dialog count as not shown.
	 */
	static boolean shows(Activity activity, int dialogId) {
		final Dialog dialog = shadowOf(activity).getDialogById(dialogId);
		return dialog != null && dialog.isShowing();
	}

	@Test
	public void registerFormRules() throws Exception {
		// Each submission hits a different check: the name "ab", mismatched passwords, the address
		// "bad@", and a login with an empty password.
		LoginAndRegisterActivity form = submitForm(true, "ab", "pw", "pw", "");
		assertTrue(shows(form, R.string.rentatix_InvalidUsername));
		form = submitForm(true, "valid_name", "pw1", "pw2", "");
		assertTrue(shows(form, R.string.rentatix_noMatchPassword));
		form = submitForm(true, "valid_name", "pw1", "pw1", "bad@");
		assertTrue(shows(form, R.string.rentatix_InvalidEmailAddress));
		form = submitForm(false, "valid_name", "", "", "");
		assertTrue(shows(form, R.string.rentatix_InvalidPassword));
		assertFalse(session.isLoggedIn());
	}

	@Test
	public void registerLogoutLogin() throws Exception {
		// register returns the generated user name, which the login later in this test reuses.
		final String name = register("secret1");
		assertEquals(name, session.getUserName());

		assertEquals(View.VISIBLE, OrgTestSupport.openMe(530).findViewById(R.id.rentatix_edit_details_layout).getVisibility());
		final MeActivity me = OrgTestSupport.logout();
		assertEquals(View.VISIBLE, me.findViewById(R.id.rentatix_me_login_layout).getVisibility());

		final LoginAndRegisterActivity login = submitForm(false, name, "secret1", "", "");
		// The login screen finishes with RESULT_OK only after the server has accepted the
		// credentials.
		await(() -> login.isFinishing());
		assertTrue(session.isLoggedIn());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void takenNameAndWrongPasswordAreRefused() throws Exception {
		final String name = register("secret1");
		OrgTestSupport.logout();
		final LoginAndRegisterActivity taken = submitForm(true, name, "other", "other", "");
		// The submit button is enabled again once the server's reply has been handled, so the
		// error dialog is present by then.
		await(() -> taken.submitButton.isEnabled());
		assertTrue(shows(taken, R.string.rentatix_usernameTakenError));
		assertFalse(session.isLoggedIn());
		final LoginAndRegisterActivity wrong = submitForm(false, name, "wrong", "", "");
		await(() -> wrong.submitButton.isEnabled());
		assertFalse(session.isLoggedIn());
		assertTrue(shows(wrong, R.string.rentatix_loginAuthenticationError));
	}

	@Test
	public void changeEmailAndPassword() throws Exception {
		register("secret1");
		final MeActivity me = OrgTestSupport.openMe(530);
		final EditText email = (EditText) me.findViewById(R.id.rentatix_email_et);
		email.setText("bad-address");
		// On this field the search editor action submits the address. An invalid address is
		// refused at once, with no server call.
		email.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(shows(me, R.string.rentatix_InvalidEmailAddress));
		email.setText("new@example.com");
		email.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// changeEmailAction is cleared when the change completes, and only then is the session's
		// e-mail updated.
		await(() -> me.changeEmailAction == null);
		assertEquals("new@example.com", DataManager.getInstance().getCurrentSession().email);

		final EditText current = (EditText) me.findViewById(R.id.rentatix_password_et);
		current.setText("wrong");
		current.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A wrong current password keeps the new-password fields hidden; only "secret1" opens
		// them.
		assertTrue(shows(me, R.string.rentatix_password_does_not_match_old));
		assertEquals(View.GONE, me.findViewById(R.id.rentatix_new_password_linear_layout).getVisibility());
		current.setText("secret1");
		current.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(View.VISIBLE, me.findViewById(R.id.rentatix_new_password_linear_layout).getVisibility());
		type(me, R.id.rentatix_new_password_et, "secret2");
		final EditText confirm = (EditText) me.findViewById(R.id.rentatix_confirm_password_et);
		confirm.setText("secret2");
		confirm.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The password change completes when logonAction goes back to null, after which the
		// session matches the new password.
		await(() -> me.logonAction == null);
		assertTrue(session.matchesPassword("secret2"));
	}

	@Test
	public void meSettingsChangeEmailButton() throws Exception {
		register("secret1");
		final MeActivity me = OrgTestSupport.openMe(530);
		final EditText email = (EditText) me.findViewById(R.id.rentatix_email_et);
		// Focus and new text are set before checking that the change-email button shows, and
		// tapping it must save just like the editor action does.
		email.requestFocus();
		email.setText("button@example.com");
		final View button = me.findViewById(R.id.rentatix_change_email_button);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		await(() -> me.changeEmailAction == null);
		assertEquals("button@example.com", DataManager.getInstance().getCurrentSession().email);
	}

	@Test
	public void meRegisterFormShowsTheFailedCheck() throws Exception {
		final MeActivity me = OrgTestSupport.openMe(530);
		((RadioGroup) me.findViewById(R.id.rentatix_new_existing_radios)).check(R.id.rentatix_new_account_radio);
		type(me, R.id.rentatix_txt_username, "ab");
		// Pressing Enter in the name field runs the check, which refuses "ab" before anything is
		// submitted.
		me.findViewById(R.id.rentatix_txt_username).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(shows(me, R.string.rentatix_InvalidUsername));
		type(me, R.id.rentatix_txt_username, "valid_name");
		type(me, R.id.rentatix_txt_password, "pw1");
		type(me, R.id.rentatix_txt_confirm_password, "pw2");
		me.actionButton.performClick();
		assertTrue(shows(me, R.string.rentatix_noMatchPassword));
		assertFalse(session.isLoggedIn());
	}
}
