// Stand-in for Firebase In-App Messaging: keeps the display component the app installs but never has a campaign to show, so nothing is displayed.
package com.google.firebase.inappmessaging;

public class FirebaseInAppMessaging {
    private static FirebaseInAppMessaging instance;

    private FirebaseInAppMessagingDisplay displayComponent;

    private FirebaseInAppMessaging() {
    }

    public static synchronized FirebaseInAppMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseInAppMessaging();
        }
        return instance;
    }

    public void setMessageDisplayComponent(FirebaseInAppMessagingDisplay messageDisplay) {
        this.displayComponent = messageDisplay;
    }
}
