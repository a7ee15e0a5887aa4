// Stand-in for Google Play services' GoogleApiAvailabilityLight: the lowest services version the app needs.
package com.google.android.gms.common;

public class GoogleApiAvailabilityLight {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;
}
