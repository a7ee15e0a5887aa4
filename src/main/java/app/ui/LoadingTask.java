/*
 * Each run builds one multipart POST from the order screen's driver id, token, transaction id and
 * language, sends it through the screen's activityHelper, and posts the raw reply back as an
 * OrderResponseRunnable. Kind only picks the command, an optional extra field and the reply kind,
 * so every kind shares one request shape.
 */
package app.ui;

import com.lordedor.jaberjekservice.OrderOnProcess;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

/**
 * Sends one request of the order screen off the UI thread and hands the reply to
 * OrderResponseRunnable on the UI thread. Kind 0 finishes the order (reply kind 1), 1 marks it
 * picked up (reply kind 2), 2 loads it (reply kind 0), 3 tells the server a chat message was sent
 * (the reply is not read) and 4 sends the reason chosen in the message dialog (reply kind 3).
 */
public final class LoadingTask implements Runnable {
    public final OrderOnProcess order;
    /**
     * Fixed at construction; any value outside 0 to 3 falls to the cancel-reason request.
     */
    public final int kind;

    public LoadingTask(OrderOnProcess order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                send("order_finish", null, null, 1);
                break;
            case 1:
                send("order_pickup", null, null, 2);
                break;
            case 2:
                send("order_load", null, null, 0);
                break;
            case 3:
                // Reply kind -1 means nothing is posted back to the UI thread for this request.
                send("order_chat_sent", null, null, -1);
                break;
            default:
                // order.cancelReason is read when the task runs, so it must be set before the task
                // is started.
                send("order_cancel_reason", "reason", order.cancelReason, 3);
                break;
        }
    }

    /**
     * Posts the order's fields (plus one extra field when extraName is set) to the command. A reply
     * kind below 0 drops the reply.
     */
    private void send(String command, String extraName, String extraValue, int replyKind) {
        // result stays "" if building or sending throws. The reply runnable then fails to parse it
        // and only hides the loading layout.
        String result = "";
        try {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                    .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            builder.addPart("id_driver", new StringBody(order.driverId, ContentType.TEXT_PLAIN));
            builder.addPart("token", new StringBody(order.token, ContentType.TEXT_PLAIN));
            builder.addPart("id_transaction", new StringBody(String.valueOf(order.transactionId), ContentType.TEXT_PLAIN));
            builder.addPart("lang", new StringBody(order.languageCode, ContentType.TEXT_PLAIN));
            // Only the cancel-reason request passes a name here, and its value is sent as given.
            if (extraName != null) {
                builder.addPart(extraName, new StringBody(extraValue, ContentType.TEXT_PLAIN));
            }
            HttpEntity httpEntity = builder.build();
            result = order.activityHelper.postMultipart(httpEntity, "?cmd=" + command);
        } catch (Exception ignored) {
        }
        // Checked after the try, so even a failed request reaches the UI with an empty result for
        // every kind that reads replies.
        if (replyKind >= 0) {
            order.runOnUiThread(new OrderResponseRunnable(order, result, replyKind));
        }
    }
}
