// Stand-in for Google Sign-In: a local account named by the stub.signin.account setting; its id token is one the Firebase Auth stand-in accepts.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String email, boolean withIdToken) {
        this.email = email;
        // The Firebase Auth stand-in reads the account back from this form (see its AuthCredential).
        this.idToken = withIdToken ? "local-id-token:" + email : null;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + email + "}";
    }
}
