/*
 * Builds a multipart form from the BidNewOrder activity's driver id, token, transaction id and
 * language code. The form is posted through the activity's network helper, and the reply string is
 * queued to a BidOrderResponseHandler on the UI thread. The mode changes only two things: the
 * command query string and the handler mode that receives the reply. Request 0 goes to handler 2,
 * request 1 goes to handler 1, and any other value goes to handler 0. run blocks on the post
 * before it schedules the UI update.
 */
package app.ui;

import com.lordedor.jaberjekservice.BidNewOrder;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

/** Posts a bid action for the current transaction and hands the reply to the UI thread. */
public final class BidOrderRequest implements Runnable {
    /**
     * Values other than 0 and 1 all take the default branch.
     */
    public final int mode;
    public final BidNewOrder order;

    public BidOrderRequest(BidNewOrder order, int mode) {
        this.mode = mode;
        this.order = order;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // Stays empty if building or posting throws. An empty string then fails JSON
                // parsing in the handler, which catches the error after hiding the overlay.
                String response = "";

                try {
                    MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    builder.addPart("id_driver", new StringBody(order.driverId, ContentType.TEXT_PLAIN));
                    builder.addPart("token", new StringBody(order.token, ContentType.TEXT_PLAIN));
                    // String.valueOf turns a null transactionId into the text null instead of
                    // throwing.
                    builder.addPart("id_transaction", new StringBody(String.valueOf(order.transactionId), ContentType.TEXT_PLAIN));
                    builder.addPart("lang", new StringBody(order.languageCode, ContentType.TEXT_PLAIN));

                    HttpEntity entity = builder.build();
                    response = order.network.postMultipart(entity, "?cmd=mnvbhft74uefyu");
                } catch (Exception ignored) {
                }

                // Handler mode 2 falls into the default branch of BidOrderResponseHandler.
                order.runOnUiThread(new BidOrderResponseHandler(order, response, 2));
                return;
            }
            case 1: {
                String response = "";

                try {
                    MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    builder.addPart("id_driver", new StringBody(order.driverId, ContentType.TEXT_PLAIN));
                    builder.addPart("token", new StringBody(order.token, ContentType.TEXT_PLAIN));
                    builder.addPart("id_transaction", new StringBody(String.valueOf(order.transactionId), ContentType.TEXT_PLAIN));
                    builder.addPart("lang", new StringBody(order.languageCode, ContentType.TEXT_PLAIN));

                    HttpEntity entity = builder.build();
                    response = order.network.postMultipart(entity, "?cmd=kdfe43ujefrofd");
                } catch (Exception ignored) {
                }

                // Mode 1 replies go to the handler branch that fills in the order details.
                order.runOnUiThread(new BidOrderResponseHandler(order, response, 1));
                return;
            }
            default: {
                String response = "";

                try {
                    MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    builder.addPart("id_driver", new StringBody(order.driverId, ContentType.TEXT_PLAIN));
                    builder.addPart("token", new StringBody(order.token, ContentType.TEXT_PLAIN));
                    builder.addPart("id_transaction", new StringBody(String.valueOf(order.transactionId), ContentType.TEXT_PLAIN));
                    builder.addPart("lang", new StringBody(order.languageCode, ContentType.TEXT_PLAIN));

                    HttpEntity entity = builder.build();
                    response = order.network.postMultipart(entity, "?cmd=lnvbg43jdy7rfi");
                } catch (Exception ignored) {
                }

                // This default branch is reached both from click mode 3 and from auto-accept,
                // since both pass 2.
                order.runOnUiThread(new BidOrderResponseHandler(order, response, 0));
                return;
            }
        }
    }
}
