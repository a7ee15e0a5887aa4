/*
 * Handles the result of a push-token request and forwards the token to the backend. Each branch
 * casts the owner, so its type must match the mode. In mode 0 the owner is an Account and the
 * token is posted here on a new thread. In every other mode the owner is a Home, which stores the
 * token and lets HomeNetworkTask 2 send it. Nothing is retried.
 */
package ui;

import app.ui.HomeNetworkTask;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lordedor.jaberjekservice.Account;
import com.lordedor.jaberjekservice.Home;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

/**
 * Receives the push token. Mode 0 expects an Account owner and registers the token from there,
 * mode 1 a Home owner, which keeps it and registers it through HomeNetworkTask 2. A failed token
 * request registers nothing.
 */
public final class PushTokenListener implements OnCompleteListener<String> {
    public final Object owner;
    public final int mode;

    public PushTokenListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onComplete(Task<String> task) {
        // getResult on a failed Task throws, so this check must come first.
        if (!task.isSuccessful()) {
            return;
        }
        final String token = task.getResult();
        switch (mode) {
            case 0: {
                // When registered without an executor, Task listeners run on the main thread,
                // where a blocking network call is not allowed, so the post below runs on its own
                // thread.
                final Account account = (Account) owner;
                // The reply is discarded, as in Home's registration.
                new Thread(() -> {
                    try {
                        MultipartEntityBuilder entity = MultipartEntityBuilder.create();
                        entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                        entity.addPart("id_driver", new StringBody(account.driverId, ContentType.TEXT_PLAIN));
                        entity.addPart("token", new StringBody(account.token, ContentType.TEXT_PLAIN));
                        // The gcm part carries the new push token, while the token part is the
                        // session token used by every request.
                        entity.addPart("gcm", new StringBody(token, ContentType.TEXT_PLAIN));
                        entity.addPart("lang", new StringBody(account.languageCode, ContentType.TEXT_PLAIN));
                        HttpEntity multipart = entity.build();
                        account.server.postMultipart(multipart, "?cmd=abhdf674iefut9gi");
                    } catch (Exception e) {
                    }
                }).start();
                break;
            }
            // Any mode other than 0 lands here and needs a Home owner.
            default: {
                final Home home = (Home) owner;
                // Set before the thread starts, because the task reads it when it runs.
                home.gcmToken = token;
                new Thread(new HomeNetworkTask(home, 2)).start();
            }
        }
    }
}
