// Stand-in for Firebase Auth: a sign-in credential; only an id token made by the local Google sign-in stand-in names an account.
package com.google.firebase.auth;

public class AuthCredential {
    /** Prefix of the id tokens the Google sign-in stand-in makes: the rest is the account's e-mail. */
    static final String LOCAL_ID_TOKEN_PREFIX = "local-id-token:";

    private final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }

    public String getProvider() {
        return "google.com";
    }

    String localAccountEmail() {
        if (idToken == null || !idToken.startsWith(LOCAL_ID_TOKEN_PREFIX)) {
            return null;
        }
        String email = idToken.substring(LOCAL_ID_TOKEN_PREFIX.length());
        return email.isEmpty() ? null : email;
    }
}
