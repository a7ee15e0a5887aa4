package app.ui;

import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.lordedor.jaberjekservice.ChooseLocation;
import com.google.android.gms.maps.model.LatLng;

/**
 * Location update handler used by {@link ChooseLocation}.
 * Each mode stores the new position, moves the map camera to it and
 * then stops updates for its own listener.
 *
 * Modes:
 *   0 = removes updates for networkListener
 *   other = removes updates for gpsListener
 */
public final class LocationHandler implements LocationListener {

    /**
     * Mode 0 pairs with networkListener and any other value with gpsListener. Each
     * handler only unregisters its own listener.
     */
    public final int mode;
    public final ChooseLocation chooser;

    public LocationHandler(ChooseLocation chooser, int mode) {
        this.mode = mode;
        this.chooser = chooser;
    }

    @Override
    public void onLocationChanged(Location location) {
        switch (mode) {
            case 0:
                updateFromNetwork(location);
                break;
            default:
                updateFromGps(location);
                break;
        }
    }

    @Override public void onProviderDisabled(String provider) {}
    @Override public void onProviderEnabled(String provider) {}
    @Override public void onStatusChanged(String provider, int status, Bundle extras) {}

    /**
     * Updates coordinates and camera, then removes updates for networkListener.
     */
    private void updateFromNetwork(Location location) {
        // Any exception skips the remaining steps. A failure before removeUpdates leaves the
        // listener registered.
        try {
            // The coordinates are stored before the null checks, so the chooser keeps the latest
            // fix even when its listener is already gone.
            chooser.latitude = location.getLatitude();
            chooser.longitude = location.getLongitude();
            // The camera move and the unregistering only happen while this mode's listener field
            // is set.
            if (chooser.networkListener != null) {
                if (chooser.mapHandle != null) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(chooser,
                            android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // Only with the location permission granted
                        chooser.mapHandle.setMyLocationEnabled(true);
                    }
                    // The camera moves to the fix at zoom 16 whatever the permission check
                    // returned.
                    chooser.mapHandle.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                            new LatLng(chooser.latitude, chooser.longitude),
                            16f));
                }
                // This runs even when map is null, so the listener stops after its first fix.
                chooser.locationManager.removeUpdates(chooser.networkListener);
            }
        } catch (Exception e) {
            // Errors are ignored
        }
    }

    /**
     * Updates coordinates and camera, then removes updates for gpsListener.
     */
    private void updateFromGps(Location location) {
        // This mirrors updateFromNetwork step for step. Only the listener checked and removed
        // differs.
        try {
            chooser.latitude = location.getLatitude();
            chooser.longitude = location.getLongitude();
            if (chooser.gpsListener != null) {
                if (chooser.mapHandle != null) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(chooser,
                            android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        chooser.mapHandle.setMyLocationEnabled(true);
                    }
                    chooser.mapHandle.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                            new LatLng(chooser.latitude, chooser.longitude),
                            16f));
                }
                chooser.locationManager.removeUpdates(chooser.gpsListener);
            }
        } catch (Exception e) {
            // Errors are ignored
        }
    }
}
