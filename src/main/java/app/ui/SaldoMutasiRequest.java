/*
 * Posts the driver id, token and language code of a SaldoDriverMutasi screen as a multipart form
 * through its activityHelper. The reply string is then queued to a SaldoMutasiResponseRunnable on
 * the UI thread. Mode 0 and any other mode differ only in the command string and in passing 0 or 1
 * to that runnable. run blocks on the post before it schedules the UI update.
 */
package app.ui;

import com.lordedor.jaberjekservice.SaldoDriverMutasi;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

public final class SaldoMutasiRequest implements Runnable {
    /**
     * Only 0 is matched explicitly, and every other value takes the default branch.
     */
    public final int mode;
    public final SaldoDriverMutasi mutasi;

    public SaldoMutasiRequest(SaldoDriverMutasi mutasi, int mode) {
        this.mode = mode;
        this.mutasi = mutasi;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // Left empty if building or posting throws. The empty string is still handed on to
                // the UI thread.
                String response = "";

                try {
                    MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    builder.addPart("id_driver", new StringBody(mutasi.driverId, ContentType.TEXT_PLAIN));
                    builder.addPart("token", new StringBody(mutasi.token, ContentType.TEXT_PLAIN));
                    // Unlike the bid requests, no transaction id is sent.
                    builder.addPart("lang", new StringBody(mutasi.languageCode, ContentType.TEXT_PLAIN));

                    HttpEntity entity = builder.build();
                    response = mutasi.activityHelper.postMultipart(entity, "?cmd=zfsbgf64udyisd8rx");
                } catch (Exception ignored) {
                }

                mutasi.runOnUiThread(new SaldoMutasiResponseRunnable(mutasi, response, 0));
                return;
            }
            default: {
                String response = "";

                try {
                    MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    builder.addPart("id_driver", new StringBody(mutasi.driverId, ContentType.TEXT_PLAIN));
                    builder.addPart("token", new StringBody(mutasi.token, ContentType.TEXT_PLAIN));
                    builder.addPart("lang", new StringBody(mutasi.languageCode, ContentType.TEXT_PLAIN));

                    HttpEntity entity = builder.build();
                    response = mutasi.activityHelper.postMultipart(entity, "?cmd=zdhdr5674jeuytiwe");
                } catch (Exception ignored) {
                }

                // Any mode other than 0 is reported as mode 1.
                mutasi.runOnUiThread(new SaldoMutasiResponseRunnable(mutasi, response, 1));
                return;
            }
        }
    }
}
