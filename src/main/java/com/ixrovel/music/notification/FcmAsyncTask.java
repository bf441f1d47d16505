/*
 * Subscribes this installation to Firebase Cloud Messaging topics from a background task.
 * doInBackground calls subscribeToTopics, which only attaches a listener to the instance-ID
 * request; the topic subscriptions happen later in that listener, once the request completes.
 * After a successful fetch it requests "all_users" and "radio_user", and "game" only when the
 * device is not low-memory or old and the user is not premium. Exceptions are swallowed both here
 * and in the listener, so a failure leaves the device unsubscribed with no report.
 */
package com.ixrovel.music.notification;

import android.os.AsyncTask;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixrovel.themelib.ThemeUtils;

/**
 * Async task responsible for subscribing FCM topics.
 */
public class FcmAsyncTask extends AsyncTask<Void, Void, Void> {

    @Override
    public Void doInBackground(Void... params) {
        try {
            subscribeToTopics();
        } catch (Exception e) {
            // Ignore exceptions intentionally
        }
        // The task has no result, and the subscriptions complete asynchronously after this
        // returns.
        return null;
    }

    /**
     * Subscribes FCM topics after fetching instance token.
     */
    public final void subscribeToTopics() {

        FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();

        if (firebaseInstanceId == null) {
            return;
        }

        firebaseInstanceId
                .getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {

                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {

                        try {

                            // A failed instance-ID fetch stops here, so no topic is subscribed.
                            if (task != null && !task.isSuccessful()) {
                                return;
                            }

                            FirebaseMessaging firebaseMessaging =
                                    FirebaseMessaging.getInstance();

                            if (firebaseMessaging != null) {

                                firebaseMessaging
                                        .subscribeToTopic("all_users")
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {

                                            // The outcome of the subscription is not checked.
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                // no-op
                                            }
                                        });
                            }

                            firebaseMessaging
                                    .subscribeToTopic("radio_user")
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {

                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            // no-op
                                        }
                                    });

                            // Subscribe to game topic only for normal users
                            if (!(ThemeUtils.isLowMemoryOrOldDevice(3, true)
                                    || ThemeUtils.isPremiumUser())) {
                                // Skipped when ThemeUtils.isLowMemoryOrOldDevice(3, true) or
                                // ThemeUtils.isPremiumUser is true, and the result of this request
                                // is not observed.
                                firebaseMessaging.subscribeToTopic("game");
                            }

                        } catch (Exception e) {
                            // Ignore exceptions intentionally
                        }
                    }
                });
    }
}
