// Stand-in for Firebase Performance (network): runs the OkHttp call as is and logs its URL (tag FirebasePerformance).
package com.google.firebase.perf.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        Log.d("FirebasePerformance", "okhttp " + call.request().url());
        return call.execute();
    }
}
