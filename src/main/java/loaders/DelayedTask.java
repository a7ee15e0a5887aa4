/*
 * Builds a multipart POST for one of four screens, chosen by kind, and sends it through that
 * screen's HttpHelper. The activity is cast to the screen class for its kind, which supplies the
 * credentials, language and any transaction id or amount. Whatever the outcome, exactly one
 * TaskRunner with the same kind and the reply text is posted to the UI thread.
 */
package loaders;

import android.app.Activity;

import app.tasks.TaskRunner;

import com.lordedor.jaberjekservice.InfoDetailOrder;
import com.lordedor.jaberjekservice.InfoKinerja;
import com.lordedor.jaberjekservice.Invoice;
import com.lordedor.jaberjekservice.SaldoDriverTopUp;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

import util.HttpHelper;

/**
 * Posts one screen's request off the UI thread and hands the raw reply to TaskRunner of the same
 * kind on the UI thread. Kind 2 loads an order's detail (InfoDetailOrder), 3 the performance report
 * (InfoKinerja), 4 an order's invoice (Invoice) and 5 asks for a driver balance top-up
 * (SaldoDriverTopUp). A failed request hands on "", which TaskRunner ignores.
 */
public final class DelayedTask implements Runnable {
    public final Activity activity;
    /**
     * Must match the activity's class: 2 InfoDetailOrder, 3 InfoKinerja, 4 Invoice, anything else
     * SaldoDriverTopUp; a mismatch throws ClassCastException inside the try, so only "" reaches
     * TaskRunner.
     */
    public final int kind;

    public DelayedTask(final Activity activity, final int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        String data = "";
        try {
            final MultipartEntityBuilder create = MultipartEntityBuilder.create();
            create.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            final HttpHelper helper;
            final String query;
            // Every case assigns both final locals helper and query, so a new kind must set both
            // or the code will not compile.
            switch (this.kind) {
                case 2: {
                    final InfoDetailOrder screen = (InfoDetailOrder) this.activity;
                    helper = screen.activityWrapper;
                    query = "?cmd=order_detail";
                    // The shared fields go in first and any kind-specific part after them, so
                    // every request carries id_driver, token and lang.
                    addFields(create, screen.driverId, screen.token, screen.languageCode);
                    create.addPart("id_transaction", new StringBody(screen.transactionId, ContentType.TEXT_PLAIN));
                    break;
                }
                case 3: {
                    final InfoKinerja screen = (InfoKinerja) this.activity;
                    helper = screen.activityWrapper;
                    query = "?cmd=performance";
                    addFields(create, screen.driverId, screen.token, screen.languageCode);
                    break;
                }
                case 4: {
                    final Invoice screen = (Invoice) this.activity;
                    helper = screen.activityWrapper;
                    query = "?cmd=invoice";
                    addFields(create, screen.driverId, screen.token, screen.languageCode);
                    create.addPart("id_transaction", new StringBody(screen.transactionId, ContentType.TEXT_PLAIN));
                    break;
                }
                default: {
                    // The top-up amount is the one picked on the screen.
                    final SaldoDriverTopUp screen = (SaldoDriverTopUp) this.activity;
                    helper = screen.helper;
                    query = "?cmd=top_up";
                    addFields(create, screen.driverId, screen.token, screen.languageCode);
                    // String.valueOf sends the amount in its text form.
                    create.addPart("nominal", new StringBody(String.valueOf(screen.amount), ContentType.TEXT_PLAIN));
                    break;
                }
            }
            final HttpEntity build = create.build();
            // A blocking network call, which is why this runs off the UI thread.
            data = helper.postMultipart(build, query);
        } catch (Exception ignored) {
        }
        // Views may only be touched on the UI thread.
        this.activity.runOnUiThread(new TaskRunner(this.kind, this.activity, data));
    }

    /**
     * Adds the three parts every kind sends, each as plain text with its value as given.
     */
    private static void addFields(MultipartEntityBuilder create, String driverId, String token, String language) {
        create.addPart("id_driver", new StringBody(driverId, ContentType.TEXT_PLAIN));
        create.addPart("token", new StringBody(token, ContentType.TEXT_PLAIN));
        create.addPart("lang", new StringBody(language, ContentType.TEXT_PLAIN));
    }
}
