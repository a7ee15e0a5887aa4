// Stand-in for FirebaseUI Auth's WelcomeBackIdpPrompt: provider starts the provider sign-in.
package com.firebase.ui.auth.ui.idp;

import com.firebase.ui.auth.ui.AppCompatBase;
import com.firebase.ui.auth.viewmodel.ProviderSignInBase;

public class WelcomeBackIdpPrompt extends AppCompatBase {
    public final ProviderSignInBase provider = new ProviderSignInBase();
}
