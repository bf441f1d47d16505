/*
 * Makes the same kind of request as the image task but keeps the body as text. It gathers the
 * bytes in 8 KB chunks in memory and turns them into text only once the stream ends. A network or
 * read error gives "" instead of an exception.
 */
package com.ixrovel.mytube.AsyncTask;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads an oEmbed reply (JSON text) in the background; onPostExecute gets the text, or an empty
 * text (which the callers' JSON parse rejects) when the request failed.
 */
public class OembedLoader extends AsyncTask<Void, Void, String> {

    private final URL url;

    /**
     * A malformed address throws here, when the task is built, before anything runs in the
     * background.
     */
    public OembedLoader(String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                // Decoding the whole buffer once, not chunk by chunk, keeps a multi-byte UTF-8
                // character intact even when a chunk boundary splits it.
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Hands the text to AsyncTask's own handler; code that wants the reply overrides this.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
