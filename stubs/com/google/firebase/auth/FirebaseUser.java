// Stand-in for Firebase Auth: the signed-in local user (an e-mail address).
package com.google.firebase.auth;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "FirebaseUser{" + email + "}";
    }
}
