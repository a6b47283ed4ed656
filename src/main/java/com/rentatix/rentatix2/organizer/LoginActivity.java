package com.rentatix.rentatix2.organizer;

/**
 * The login form (LoginAndRegisterActivity as it starts).
 */
public class LoginActivity extends LoginAndRegisterActivity {
}
