/*
 * Runs one sign-in network call for SignIn on the thread its caller starts and returns the reply
 * to the UI thread as a SignInResponseTask. Mode 0 sends the e-mail and password login that
 * SignInClickListener starts. Mode 1 sends the Firebase ID token login that SignInTaskListener
 * starts, and any other mode posts an empty form. Each mode has its own command query and its own
 * response mode: 0 maps to 1, 1 maps to 2, and all others map to 0.
 */
package app.ui;

import com.lordedor.jaberjekservice.SignIn;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

public final class SignInRequest implements Runnable {
    public final SignIn signInActivity;
    public final int mode;

    public SignInRequest(final SignIn signInActivity, final int mode) {
        this.mode = mode;
        this.signInActivity = signInActivity;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                // data starts empty and is replaced only by a successful post, so any exception
                // leaves SignInResponseTask with "" as its input.
                String data = "";
                try {
                    final MultipartEntityBuilder create = MultipartEntityBuilder.create();
                    create.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    // These values come from SignInClickListener mode 1: email holds
                    // the trimmed email text and password the filtered password text.
                    create.addPart("username", new StringBody(this.signInActivity.email, ContentType.TEXT_PLAIN));
                    create.addPart("password", new StringBody(this.signInActivity.password, ContentType.TEXT_PLAIN));
                    // SignInClickListener starts this mode only after it finds fcmToken non-empty.
                    create.addPart("gcm", new StringBody(this.signInActivity.fcmToken, ContentType.TEXT_PLAIN));
                    create.addPart("lang", new StringBody(this.signInActivity.lang, ContentType.TEXT_PLAIN));
                    final HttpEntity build = create.build();
                    data = this.signInActivity.httpHelper.postMultipart(build, "?cmd=ajdu7tyiufuwof");
                }
                catch (Exception ex) {}
                this.signInActivity.runOnUiThread(new SignInResponseTask(signInActivity, data, 1));
                return;
            }
            case 1: {
                String data = "";
                try {
                    final MultipartEntityBuilder create = MultipartEntityBuilder.create();
                    create.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    // fidToken is the token that SignInTaskListener stores before it starts this
                    // mode.
                    create.addPart("fid_token", new StringBody(this.signInActivity.fidToken, ContentType.TEXT_PLAIN));
                    create.addPart("gcm", new StringBody(this.signInActivity.fcmToken, ContentType.TEXT_PLAIN));
                    create.addPart("lang", new StringBody(this.signInActivity.lang, ContentType.TEXT_PLAIN));
                    final HttpEntity build = create.build();
                    data = this.signInActivity.httpHelper.postMultipart(build, "?cmd=envj6tiefuw8sf");
                }
                catch (Exception ex) {}
                this.signInActivity.runOnUiThread(new SignInResponseTask(signInActivity, data, 2));
                return;
            }
            default: {
                String data = "";
                try {
                    // The default mode sends a form with no parts; only the command query sets it
                    // apart.
                    final MultipartEntityBuilder create = MultipartEntityBuilder.create();
                    create.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    final HttpEntity build = create.build();
                    data = this.signInActivity.httpHelper.postMultipart(build, "?cmd=zfght547wye64iwod");
                }
                catch (Exception ex) {}
                this.signInActivity.runOnUiThread(new SignInResponseTask(signInActivity, data, 0));
            }
        }

    }
}
