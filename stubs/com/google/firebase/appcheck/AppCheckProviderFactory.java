// Stand-in for Firebase App Check's AppCheckProviderFactory: what makes the App Check provider.
package com.google.firebase.appcheck;

/**
 * Declares no create method, unlike the real factory.
 */
public interface AppCheckProviderFactory {
}
