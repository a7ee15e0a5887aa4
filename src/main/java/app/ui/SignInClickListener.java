/*
 * Dispatches clicks on the sign-in screen by mode and works directly on SignIn's public fields.
 * Mode 0 toggles password visibility. Mode 1 validates the typed credentials and then either
 * starts SignInRequest mode 0 on a new thread or tries to obtain a push token. Mode 2 hands off to
 * handleSignInAttempt, mode 3 starts the Google sign-up flow, and any other mode hides the loading
 * layout. Mode 1 leaves email and password stored on the activity, where SignInRequest reads them.
 */
package app.ui;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SignIn;

public final class SignInClickListener implements View.OnClickListener
{
    public final SignIn signInActivity;
    public final int mode;

    public SignInClickListener(final SignIn signInActivity, final int mode) {
        this.mode = mode;
        this.signInActivity = signInActivity;
    }

    @Override
    public void onClick(final View view)
    {
        switch (this.mode)
        {
            case 0:
            {
                // Toggles the password field between visible and hidden text
                try
                {
                    // passwordShown is the visibility flag: 0 means hidden and 1 means
                    // shown. Input type 1 is plain text, and 129 is text with the password
                    // variation (1 | 128).
                    if (this.signInActivity.passwordShown == 0)
                    {
                        this.signInActivity.passwordShown = 1;
                        this.signInActivity.passwordField.setInputType(1);
                        this.signInActivity.pwToggle.setImageResource(R.drawable.toggle_to_left);
                        // Setting the selection to the text length keeps the cursor after the last
                        // character once the input type has changed.
                        this.signInActivity.passwordField.setSelection(this.signInActivity.passwordField.getText().length());
                    } else
                    {
                        this.signInActivity.passwordShown = 0;
                        this.signInActivity.passwordField.setInputType(129);
                        this.signInActivity.pwToggle.setImageResource(R.drawable.toggle_to_right);
                        this.signInActivity.passwordField.setSelection(this.signInActivity.passwordField.getText().length());
                    }
                }
                catch (Exception ex)
                {
                }
                break;
            }
            case 1:
            {
                try
                {
                    ((InputMethodManager) this.signInActivity.getSystemService("input_method")).hideSoftInputFromWindow(this.signInActivity.getCurrentFocus().getWindowToken(), 0);

                }
                catch (Exception ex2){}
                this.signInActivity.email = this.signInActivity.emailEdit.getText().toString().trim();
                // The password keeps only ASCII letters and digits, so "p@ss w0rd!" is stored and
                // sent as "pssw0rd"; trim afterwards has nothing left to remove.
                this.signInActivity.password = this.signInActivity.passwordField.getText().toString().replaceAll("[^A-Za-z0-9]", "").trim();
                // Checks run in order: empty fields, then the e-mail pattern, then the push token.
                // Each failure shows its own toast and ends the click.
                if (!this.signInActivity.email.isEmpty() && !this.signInActivity.password.isEmpty())
                {
                    if (!TextUtils.isEmpty(this.signInActivity.email) && Patterns.EMAIL_ADDRESS.matcher(this.signInActivity.email).matches())
                    {
                        // The request needs the token sent as "gcm" in fcmToken. Without it,
                        // another fetch starts instead, and the user has to click again.
                        if (!this.signInActivity.fcmToken.isEmpty())
                        {
                        if (!TextUtils.isEmpty(this.signInActivity.email) && Patterns.EMAIL_ADDRESS.matcher(this.signInActivity.email).matches()) {
                            // The loading layout is shown before the thread starts; the default
                            // mode of this listener hides it again.
                            this.signInActivity.loadingLayout.setVisibility(View.VISIBLE);
                            new Thread(new SignInRequest(this.signInActivity, 0)).start();
                            break;
                        }else
                            {
                                Toast.makeText(this.signInActivity, this.signInActivity.getResources().getString(R.string.signin_email_invalid2), Toast.LENGTH_LONG).show();
                                break;
                            }
                        } else
                        {
                            this.signInActivity.tokenlessPresses++;
                            // A new token is requested only when checkPlayServices returns true;
                            // either way this click ends without sending the request.
                            if (this.signInActivity.checkPlayServices())
                            {
                                this.signInActivity.fetchFcmToken();
                            }
                            // tokenlessPresses rises before this check, so the toast first appears on
                            // the third click without a token.
                            if (this.signInActivity.tokenlessPresses > 2)
                            {
                                Toast.makeText(this.signInActivity, this.signInActivity.getResources().getString(R.string.signin_no_token), Toast.LENGTH_LONG).show();
                                break;
                            }
                            break;
                        }
                    } else
                    {
                        Toast.makeText(this.signInActivity, this.signInActivity.getResources().getString(R.string.signin_email_invalid), Toast.LENGTH_LONG).show();
                        break;
                    }
                } else
                {
                    Toast.makeText(this.signInActivity, this.signInActivity.getResources().getString(R.string.signin_fields_empty), Toast.LENGTH_LONG).show();
                    break;
                }
            }
            case 2:
            {
                // Mode 2 adds nothing of its own; UpdateDialogClickListener mode 1 calls the same
                // method.
                this.signInActivity.handleSignInAttempt();
                break;
            }
            case 3:
            {
                // This must be set before startGoogleSignIn, because SignInTaskListener checks
                // googleSignUp == 1 to open SignUp instead of signing in.
                this.signInActivity.googleSignUp = 1;
                this.signInActivity.startGoogleSignIn();
                break;
            }
            default:
            {
                // Hides the loading overlay that mode 1 or SignInTaskListener makes visible.
                this.signInActivity.loadingLayout.setVisibility(View.GONE);
            }

        }

    }
}
