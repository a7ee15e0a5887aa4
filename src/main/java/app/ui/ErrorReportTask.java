/*
 * Runs off the UI thread and posts main.errorMessage as one plain-text multipart field named error
 * through main.httpHelper. Any failure in building or sending is swallowed, and Main is finished
 * on the UI thread either way.
 */
package app.ui;

import com.lordedor.jaberjekservice.Main;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

/** Sends Main's crash report (already URL-encoded) to the server, then closes Main. */
public final class ErrorReportTask implements Runnable {

    public final Main main;
    public final int mode;

    public ErrorReportTask(Main main, int mode) {
        this.main = main;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            builder.addPart("error", new StringBody(main.errorMessage, ContentType.TEXT_PLAIN));
            HttpEntity entity = builder.build();
            main.httpHelper.postMultipart(entity, "?cmd=error_report");
        } catch (Exception ignored) {
        }
        // Reached after success and failure alike, so Main never stays open waiting on the report.
        main.runOnUiThread(main::finish);
    }
}
