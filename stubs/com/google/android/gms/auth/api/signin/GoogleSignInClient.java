// Stand-in for Google Sign-In: the sign-in intent opens the local sign-in activity; sign-out and revoke forget the local account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class)
                .putExtra(SignInHubActivity.EXTRA_WITH_ID_TOKEN, options.serverClientId != null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.forget();
        return Tasks.forResult(null);
    }

    /**
     * Only forgets the local account, like signOut; Google Sign-In also revokes the app's granted
     * access.
     */
    public Task<Void> revokeAccess() {
        GoogleSignIn.forget();
        return Tasks.forResult(null);
    }
}
