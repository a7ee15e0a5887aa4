/*
 * Background runnable that sends order requests for the pop-up and posts each reply to
 * BidOrderResponseTask on the UI thread. Mode 0, mode 2 and the default each send the same four
 * multipart text fields to a different cmd, and post response modes 1, 2 and 0 in that order. Mode
 * 1 does no network work and only finishes the pop-up; BidOrderResponseTask uses it as the delayed
 * timeout. Any exception leaves result empty, and the empty string is still posted.
 */
package app.ui;

import com.lordedor.jaberjekservice.BidNewOrderPopUp;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

public final class BidRequestTask implements Runnable {

    public final int mode;
    public final BidNewOrderPopUp popUp;

    public BidRequestTask(BidNewOrderPopUp popUp, int mode) {
        this.mode = mode;
        this.popUp = popUp;
    }

    @Override
    public final void run() {
        String result;
        switch (mode) {
            case 0:
                // result starts empty, so a failed post still reaches the response task, which
                // hides the loading layout.
                result = "";
                try {
                    MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    builder.addPart("id_driver", new StringBody(popUp.driverId, ContentType.TEXT_PLAIN));
                    builder.addPart("token", new StringBody(popUp.token, ContentType.TEXT_PLAIN));
                    // transactionId is a String, so String.valueOf turns null into the text "null"
                    // instead of throwing.
                    builder.addPart("id_transaction", new StringBody(String.valueOf(popUp.transactionId), ContentType.TEXT_PLAIN));
                    builder.addPart("lang", new StringBody(popUp.languageCode, ContentType.TEXT_PLAIN));

                    HttpEntity httpEntity = builder.build();

                    result = popUp.network.postMultipart(httpEntity, "?cmd=mnvbhft74uefyu");
                } catch (Exception ignored) {

                }
                // The reply goes through runOnUiThread because BidOrderResponseTask changes views
                // and shows toasts.
                popUp.runOnUiThread(new BidOrderResponseTask(popUp, result, 1));
                break;
            case 1:
                // Mode 1 is posted through a Handler with a delay rather than started on its own
                // thread, so finish runs on the UI thread.
                popUp.finish();
                break;

            case 2:
                result = "";
                try {
                    MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    builder.addPart("id_driver", new StringBody(popUp.driverId, ContentType.TEXT_PLAIN));
                    builder.addPart("token", new StringBody(popUp.token, ContentType.TEXT_PLAIN));
                    builder.addPart("id_transaction", new StringBody(String.valueOf(popUp.transactionId), ContentType.TEXT_PLAIN));
                    builder.addPart("lang", new StringBody(popUp.languageCode, ContentType.TEXT_PLAIN));

                    HttpEntity httpEntity = builder.build();

                    result = popUp.network.postMultipart(httpEntity, "?cmd=kdfe43ujefrofd");
                } catch (Exception ignored) {

                }
                // Reply mode 2 falls into the response task's default branch, which fills the
                // pop-up with the order.
                popUp.runOnUiThread(new BidOrderResponseTask(popUp, result, 2));
                break;

            default:
                result = "";
                try {
                    MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    builder.addPart("id_driver", new StringBody(popUp.driverId, ContentType.TEXT_PLAIN));
                    builder.addPart("token", new StringBody(popUp.token, ContentType.TEXT_PLAIN));
                    builder.addPart("id_transaction", new StringBody(String.valueOf(popUp.transactionId), ContentType.TEXT_PLAIN));
                    builder.addPart("lang", new StringBody(popUp.languageCode, ContentType.TEXT_PLAIN));

                    HttpEntity httpEntity = builder.build();

                    result = popUp.network.postMultipart(httpEntity, "?cmd=lnvbg43jdy7rfi");
                } catch (Exception ignored) {

                }
                // The default mode is what accepting the order or auto-accept sends. Its reply
                // maps to response mode 0, which can move to Home.
                popUp.runOnUiThread(new BidOrderResponseTask(popUp, result, 0));
                break;
        }
    }
}
