/*
 * Fetches one image over HTTP off the main thread. The constructor parses the address,
 * doInBackground opens a connection with 15-second connect and read limits and decodes the body,
 * and the connection is disconnected whether or not that worked. Any failure comes back as a null
 * bitmap rather than a thrown error.
 */
package com.ixrovel.mytube.AsyncTask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads one image in the background; onPostExecute gets the bitmap, or null when it could not
 * be fetched or decoded.
 */
public class BitmapDownloadTask extends AsyncTask<Void, Void, Bitmap> {

    private final URL url;

    /**
     * A malformed address throws here, when the task is built, not later in the background.
     */
    public BitmapDownloadTask(String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Hands the bitmap to AsyncTask's own handler; code that wants the result overrides this.
     */
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
    }
}
