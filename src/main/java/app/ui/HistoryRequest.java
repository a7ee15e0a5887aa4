/*
 * Sends one of two history requests for History as a multipart form and passes the reply back to
 * the UI thread. Both modes post the same three fields, read from the activity when run executes.
 * They differ only in the command query and in the mode given to HistoryResponseTask, which is
 * inverted: request mode 0 yields response mode 1, and any other mode yields response mode 0.
 */
package app.ui;

import com.lordedor.jaberjekservice.History;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

public final class HistoryRequest implements Runnable {
    public final History historyActivity;
    public final int mode;

    public HistoryRequest(final History historyActivity, final int mode) {
        this.mode = mode;
        this.historyActivity = historyActivity;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                String data = "";
                // Any failure while building or posting is swallowed, so data stays the empty
                // string and HistoryResponseTask still runs, receiving "" instead of a reply.
                try {
                    final MultipartEntityBuilder create = MultipartEntityBuilder.create();
                    create.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    create.addPart("id_driver", new StringBody(this.historyActivity.driverId, ContentType.TEXT_PLAIN));
                    create.addPart("token", new StringBody(this.historyActivity.token, ContentType.TEXT_PLAIN));
                    create.addPart("lang", new StringBody(this.historyActivity.languageCode, ContentType.TEXT_PLAIN));
                    final HttpEntity build = create.build();
                    data = this.historyActivity.network.postMultipart(build, "?cmd=tfbnc43jei98tj");
                }
                catch (Exception ex) {}
                // The result goes through runOnUiThread so HistoryResponseTask runs on the
                // activity's main thread rather than on the thread executing run.
                this.historyActivity.runOnUiThread( new HistoryResponseTask(historyActivity, data, 1));
                return;
            }
            default: {
                String data = "";
                try {
                    final MultipartEntityBuilder create = MultipartEntityBuilder.create();
                    create.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    create.addPart("id_driver", new StringBody(this.historyActivity.driverId, ContentType.TEXT_PLAIN));
                    create.addPart("token", new StringBody(this.historyActivity.token, ContentType.TEXT_PLAIN));
                    create.addPart("lang", new StringBody(this.historyActivity.languageCode, ContentType.TEXT_PLAIN));
                    final HttpEntity build = create.build();
                    data = this.historyActivity.network.postMultipart(build, "?cmd=snvbhf93kjfurw");
                }
                catch (Exception ex) {}
                this.historyActivity.runOnUiThread(new HistoryResponseTask(historyActivity, data, 0));
            }
        }
    }
}
