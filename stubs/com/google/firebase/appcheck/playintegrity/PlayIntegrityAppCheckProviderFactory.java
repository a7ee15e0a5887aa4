// Stand-in for Firebase App Check's PlayIntegrityAppCheckProviderFactory.
package com.google.firebase.appcheck.playintegrity;

import com.google.firebase.appcheck.AppCheckProviderFactory;

public final class PlayIntegrityAppCheckProviderFactory implements AppCheckProviderFactory {
}
