// Stand-in for FirebaseUI's WelcomeBackIdpPrompt: H starts the provider sign-in, u() gives its flow parameters.
package com.firebase.ui.auth.ui.idp;

public class WelcomeBackIdpPrompt {
    public final Provider H = new Provider();

    public Parameters u() {
        return new Parameters();
    }

    /** The flow parameters; b is the auth instance. */
    public static class Parameters {
        public Object b;
    }

    /** The provider sign-in handler. */
    public static class Provider {
        public void i(Object auth, WelcomeBackIdpPrompt prompt, String providerId) {
        }
    }
}
