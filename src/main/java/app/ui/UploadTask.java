package app.ui;

import com.lordedor.jaberjekservice.SaldopayWithdraw;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

/**
 * Multipart form POST operation for submitting withdrawal requests
 * or fetching balance data via multipart encoding.
 */
public final class UploadTask implements Runnable {

    /**
     * Mode 0 submits a withdrawal and any other value fetches the balance. Each mode posts to
     * WithdrawResponseTask with the same mode.
     */
    public final int mode;
    public final SaldopayWithdraw withdraw;

    public UploadTask(SaldopayWithdraw withdraw, int mode) {
        this.mode = mode;
        this.withdraw = withdraw;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                submitWithdraw();
                break;
            default:
                fetchBalance();
                break;
        }
    }

    /**
     * Builds the multipart entity with withdrawal details and posts it
     * to the withdrawal API endpoint.
     */
    private void submitWithdraw() {
        // result stays "" on any failure. The response task then fails to parse it, hides the
        // loading view and shows the failure toast.
        String result = "";
        try {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                    .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            // Values are read from the activity at send time on this worker thread. Each is sent
            // as a plain-text part under the form name shown.
            builder.addPart("id_driver", new StringBody(
                    withdraw.driverId, ContentType.TEXT_PLAIN));
            builder.addPart("token", new StringBody(
                    withdraw.token, ContentType.TEXT_PLAIN));
            builder.addPart("nominal", new StringBody(
                    String.valueOf(withdraw.amount), ContentType.TEXT_PLAIN));
            builder.addPart("tipe_bank", new StringBody(
                    String.valueOf(withdraw.bankType), ContentType.TEXT_PLAIN));
            builder.addPart("norek", new StringBody(
                    String.valueOf(withdraw.accountNumber), ContentType.TEXT_PLAIN));
            builder.addPart("password", new StringBody(
                    String.valueOf(withdraw.password), ContentType.TEXT_PLAIN));
            builder.addPart("lang", new StringBody(
                    withdraw.languageCode, ContentType.TEXT_PLAIN));
            HttpEntity entity = builder.build();
            // The cmd query value selects the server operation and is the only difference from the
            // balance request's URL.
            result = withdraw.helper.postMultipart(entity, "?cmd=zjkfyr64uueju74uw");
        } catch (Exception ignored) {}
        // This always posts back, even after a failure, so the UI thread hides the loading view.
        withdraw.runOnUiThread(new WithdrawResponseTask(withdraw, result, 0));
    }

    /**
     * Builds the multipart entity with driver credentials and posts it
     * to the balance inquiry API endpoint.
     */
    private void fetchBalance() {
        // On failure "" is passed on, and the balance display keeps its current text beside the
        // failure toast.
        String result = "";
        try {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                    .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            builder.addPart("id_driver", new StringBody(
                    withdraw.driverId, ContentType.TEXT_PLAIN));
            builder.addPart("token", new StringBody(
                    withdraw.token, ContentType.TEXT_PLAIN));
            builder.addPart("lang", new StringBody(
                    withdraw.languageCode, ContentType.TEXT_PLAIN));
            HttpEntity entity = builder.build();
            result = withdraw.helper.postMultipart(entity, "?cmd=zadfe446hdjruieo");
        } catch (Exception ignored) {}
        // Mode 1 routes the result to the balance handler, which also sets maxAmount.
        withdraw.runOnUiThread(new WithdrawResponseTask(withdraw, result, 1));
    }
}
