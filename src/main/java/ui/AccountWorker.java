/*
 * Sends one Account request to the backend and hands the reply to AccountResponseRunnable on the
 * UI thread. The form always carries the driver id, session token and language code read from the
 * Account, and only the cmd query changes with kind. run blocks on the network, so it must be
 * started on a background thread and never called on the UI thread.
 */
package ui;

import app.ui.AccountResponseRunnable;

import com.lordedor.jaberjekservice.Account;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

/**
 * Runs one Account request off the UI thread and posts the reply back on it. kind selects the
 * command and which AccountResponseRunnable action handles the reply:
 *   0 = profile (action 0), 1 = balances (action 1), 2 = account status (action 3, the message
 *   branch), 4 = delete the account (action 2).
 */
public final class AccountWorker implements Runnable {
    public final int kind;
    public final Account account;

    public AccountWorker(Account account, int kind) {
        this.kind = kind;
        this.account = account;
    }

    @Override
    public final void run() {
        String command;
        int action;
        // Every kind other than 0, 1 and 2 reaches the default, so 3 sends account_delete just as
        // 4 does.
        switch (kind) {
            case 0:
                command = "account_profile";
                action = 0;
                break;
            case 1:
                command = "account_balance";
                action = 1;
                break;
            case 2:
                command = "account_status";
                action = 3;
                break;
            default:
                command = "account_delete";
                action = 2;
                break;
        }
        // Stays empty if the request throws, so the handler still runs (and, for the overlay
        // kinds, hides the overlay).
        String response = "";
        try {
            MultipartEntityBuilder entity = MultipartEntityBuilder.create();
            entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("id_driver", new StringBody(account.driverId, ContentType.TEXT_PLAIN));
            entity.addPart("token", new StringBody(account.token, ContentType.TEXT_PLAIN));
            entity.addPart("lang", new StringBody(account.languageCode, ContentType.TEXT_PLAIN));
            HttpEntity multipart = entity.build();
            // An HTTP error status or a timeout throws here and leaves response empty.
            response = account.server.postMultipart(multipart, "?cmd=" + command);
        } catch (Exception e) {
        }
        // The handler updates views, so it is posted to the UI thread rather than run here.
        account.runOnUiThread(new AccountResponseRunnable(account, response, action));
    }
}
