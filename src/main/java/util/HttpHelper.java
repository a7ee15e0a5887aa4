/*
 * Opens HttpURLConnections to the base_url string resource plus a query, with the same timeout for
 * connecting and for reading. postMultipart sends a prepared multipart entity and returns the
 * whole reply decoded as UTF-8. fetchImage repeats a GET up to a given number of attempts and
 * decodes the body as a Bitmap. Both block, so callers run them off the UI thread.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordedor.jaberjekservice.R;

import cz.msebera.android.httpclient.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's HTTP helper. Every screen posts to the backend at base_url plus "?cmd=..." and reads
 * the reply as text.
 */
public final class HttpHelper {

    public final Context context;
    /** Connect and read timeout, in seconds. */
    public final int timeoutSeconds;

    public HttpHelper(Context context, int timeoutSeconds) {
        this.context = context;
        this.timeoutSeconds = timeoutSeconds;
    }

    /** Posts a multipart body to base_url + query and returns the reply text. */
    public String postMultipart(HttpEntity entity, String query) throws IOException {
        HttpURLConnection connection = open(query);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // The content type comes from the entity because it carries the multipart boundary that
        // the written body uses.
        connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
        try (OutputStream output = connection.getOutputStream()) {
            entity.writeTo(output);
        }
        // For an HTTP error status getInputStream throws an IOException, so callers see a failure
        // rather than an error page.
        try (InputStream input = connection.getInputStream()) {
            return new String(readAll(input), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Fetches the image at base_url + query for the item with the given id, with the given retries. */
    public Bitmap fetchImage(String id, int attempts, String query) throws IOException {
        // Only thrown when attempts is zero or less; otherwise the last failure is rethrown, e.g.
        // with 3 attempts all failing, the third IOException.
        IOException last = new IOException("No attempt made for " + id);
        for (int i = 0; i < attempts; i++) {
            HttpURLConnection connection = open(query);
            try (InputStream input = connection.getInputStream()) {
                // A body that does not decode gives null, which is returned at once without
                // another attempt.
                return BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                last = e;
            } finally {
                connection.disconnect();
            }
        }
        throw last;
    }

    private HttpURLConnection open(String query) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.base_url) + query).openConnection();
        // Seconds become milliseconds: a helper made with 4 waits up to 4000 ms to connect and up
        // to 4000 ms for each read.
        connection.setConnectTimeout(timeoutSeconds * 1000);
        connection.setReadTimeout(timeoutSeconds * 1000);
        return connection;
    }

    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = input.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
