// Stand-in for Firebase Auth: signs in only with a credential from the local Google sign-in stand-in (which needs the stub.signin.account setting); otherwise no one is signed in.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String email = credential.localAccountEmail();
        if (email == null) {
            return Tasks.forException(new IllegalArgumentException("The credential names no local account."));
        }
        FirebaseUser user = new FirebaseUser(email);
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
