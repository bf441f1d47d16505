// Stand-in for Firebase Performance (network): runs the Apache HttpClient request as is and logs its URL (tag FirebasePerformance).
package com.google.firebase.perf.network;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class FirebasePerfHttpClient {
    private FirebasePerfHttpClient() {
    }

    public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request) throws IOException {
        Log.d("FirebasePerformance", "httpclient " + request.getURI());
        return httpClient.execute(request);
    }
}
