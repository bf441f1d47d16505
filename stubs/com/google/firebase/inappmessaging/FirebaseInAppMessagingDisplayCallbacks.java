// Stand-in for Firebase In-App Messaging: what a display reports back about a shown message.
package com.google.firebase.inappmessaging;

import com.google.android.gms.tasks.Task;

public interface FirebaseInAppMessagingDisplayCallbacks {
    Task<Void> impressionDetected();
}
