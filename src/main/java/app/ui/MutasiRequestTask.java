/*
 * Background runnable for the balance-history screen. It posts a multipart request through
 * mutasi.helper and hands the reply to MutasiTask on the UI thread. Mode 0 uses one cmd and posts
 * MutasiTask mode 1; any other mode uses a second cmd and posts MutasiTask mode 0. If the request
 * fails, result stays empty and the empty string is still passed on.
 */
package app.ui;

import com.lordedor.jaberjekservice.SaldopayMutasi;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

public final class MutasiRequestTask implements Runnable {

    public final int mode;
    public final SaldopayMutasi mutasi;

    public MutasiRequestTask(SaldopayMutasi mutasi, int mode) {
        this.mode = mode;
        this.mutasi = mutasi;
    }

    @Override
    public final void run() {
        String result;
        switch (mode) {
            case 0:
                // result starts empty. An exception while building or posting skips the
                // assignment, so MutasiTask receives an empty string instead of no call at all.
                result = "";
                try {

                    MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    // id_driver carries driverId and token carries token. Both modes send
                    // these same three fields and differ only in the command.
                    builder.addPart("id_driver", new StringBody(mutasi.driverId, ContentType.TEXT_PLAIN));
                    builder.addPart("token", new StringBody(mutasi.token, ContentType.TEXT_PLAIN));
                    builder.addPart("lang", new StringBody(mutasi.languageCode, ContentType.TEXT_PLAIN));

                    HttpEntity httpEntity = builder.build();

                    result = mutasi.helper.postMultipart(httpEntity, "?cmd=zbngf564jfkdorld");
                } catch (Exception ignored) {

                }

                // runOnUiThread runs MutasiTask on the UI thread. Request mode 0 maps to
                // MutasiTask mode 1.
                mutasi.runOnUiThread(new MutasiTask(mutasi, result, 1));
                break;

            default:
                result = "";
                try {
                    MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    builder.addPart("id_driver", new StringBody(mutasi.driverId, ContentType.TEXT_PLAIN));
                    builder.addPart("token", new StringBody(mutasi.token, ContentType.TEXT_PLAIN));
                    builder.addPart("lang", new StringBody(mutasi.languageCode, ContentType.TEXT_PLAIN));

                    HttpEntity httpEntity = builder.build();

                    result = mutasi.helper.postMultipart(httpEntity, "?cmd=zadfe446hdjruieo");
                } catch (Exception ignored) {

                }

                // The default request maps to MutasiTask mode 0, the reverse of the pairing above.
                mutasi.runOnUiThread(new MutasiTask(mutasi, result, 0));
                break;
        }
    }
}
