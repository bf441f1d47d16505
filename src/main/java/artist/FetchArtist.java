/*
 * Looks up images for one artist over HTTP and passes each large image URL it finds to an
 * ArtistImgHandler. The constructor builds the request URL from resource strings and the
 * URL-encoded artist name, then calls execute, which starts an Action whose doWork runs
 * fetchImages. fetchImages posts to that URL, reads the body with readStream and walks the
 * artist.image JSON array. Results reach the caller only through the handler callbacks.
 */
package artist;

import android.content.Context;
import android.util.Log;

import async.Action;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.ixrovel.themelib.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchArtist {
    public String url, response;
    public String artistName;
    public ArtistImgHandler imageHandler;
    public FetchArtist(Context context, String artistName,ArtistImgHandler imageHandler) {
    this.artistName=artistName;
    this.imageHandler=imageHandler;
        // A null, blank or exactly "<unknown>" name returns before url is built, so url stays null
        // and no request is started; the name and handler are still stored.
        if(artistName == null || artistName.matches("<unknown>") || artistName.trim().equals(""))
            return;

        StringBuilder qs = new StringBuilder();
        qs.append(context.getResources().getString(R.string.artist_fetch_url));
        try {
            // The name is trimmed before encoding, so " Foo Bar " is sent as "Foo+Bar".
            qs.append("&artist="+ URLEncoder.encode(artistName.trim(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        qs.append("&api_key=" + context.getResources().getString(R.string.api));
        qs.append("&format=json");
        url = qs.toString();

        execute();
    }

    /**
     * These static helpers let the anonymous Action in execute reach this instance's name and
     * fetch method.
     */
    public static String getArtist(FetchArtist self) {
        return self.artistName;
    }

    public static void runFetch(FetchArtist self) {
        self.fetchImages();
    }

    public final void fetchImages() {

        final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    /*
                     * Create the HTTP request
                     */
        final DefaultHttpClient httpClient = new DefaultHttpClient();
        final HttpEntityEnclosingRequestBase httpPost = new HttpPost(url);
        try {
            HttpResponse response;
        /*
         * Set the parameters
		 */
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Routes the client's execute through Firebase Performance so the request is also
            // recorded as a network trace.
            response = FirebasePerfHttpClient.execute(httpClient, httpPost);

            // The body is joined line by line with the line breaks dropped, which JSONObject still
            // parses.
            final StringBuilder builder = readStream(response.getEntity().getContent());
            this.response = builder.toString();
            if (this.response != null) {
                try {
                    final JSONObject root = new JSONObject(this.response);
                    // JSON Object
                    final JSONObject artist_obj = root.getJSONObject("artist");

                    final JSONArray array = artist_obj.getJSONArray("image");

                    JSONObject jobj = null;
                    for (int i = 0; i < array.length(); i++) {
                        jobj = array.getJSONObject(i);
                        if (jobj.optString("size").matches("large") && !jobj.optString("#text").matches("")) {

                            imageHandler.onArtistImageFetched(artistName, jobj.optString("#text"));
                            imageHandler.onImageUrlFetched(jobj.optString("#text"));

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (final ClientProtocolException e) {
            Log.e("e", "error1");
            e.printStackTrace();

        } catch (final IOException e) {
            Log.e("e", "error2");
            e.printStackTrace();
        } catch (Exception ignored) {
        } finally {
            // Runs whether the request succeeded, failed or threw, so the client's connections are
            // always released.
            httpClient.getConnectionManager().shutdown();
        }

   }

    /**
     * Reads the stream to its end and closes the reader, which closes the stream too. On a read
     * error it returns whatever text was read up to that point.
     */
    public final StringBuilder readStream(InputStream in) {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        final StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }

        return sb;
    }

    /**
     * getId reports the artist name, and doWork runs fetchImages and returns null. onDone is empty
     * because results go to imageHandler instead.
     */
    public void execute() {
        new Action<String>() {
            @Override
            public String getId() {
                return FetchArtist.getArtist(FetchArtist.this);
            }

            @Override
            public void onDone(String curr) {

            }

            @Override
            public String doWork() {
                FetchArtist.runFetch(FetchArtist.this);
                return null;
            }
        }.start();
    }
}
