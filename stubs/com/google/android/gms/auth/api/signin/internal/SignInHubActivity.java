// Stand-in for Google Sign-In: the sign-in screen; it finishes at once, RESULT_OK with the account named by the system property stub.signin.account, or RESULT_CANCELED when that is unset. Declare it in the manifest.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    public static final String SETTING_ACCOUNT = "stub.signin.account";
    public static final String EXTRA_ACCOUNT_EMAIL = "signInAccountEmail";
    public static final String EXTRA_WITH_ID_TOKEN = "signInWithIdToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = System.getProperty(SETTING_ACCOUNT, "").trim();
        if (email.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_ACCOUNT_EMAIL, email)
                    .putExtra(EXTRA_WITH_ID_TOKEN, getIntent().getBooleanExtra(EXTRA_WITH_ID_TOKEN, false)));
        }
        finish();
    }
}
