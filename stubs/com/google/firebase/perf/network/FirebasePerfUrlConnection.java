// Stand-in for Firebase Performance (network): returns the connection unchanged and logs the URL (tag FirebasePerformance); nothing is measured or sent.
package com.google.firebase.perf.network;

import android.util.Log;

import java.io.IOException;
import java.net.URLConnection;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        if (connection instanceof URLConnection) {
            Log.d("FirebasePerformance", "url " + ((URLConnection) connection).getURL());
        }
        return connection;
    }
}
