/*
 * Lets the user pick a location on a Google map while following the device's position. onCreate
 * applies the stored language, registers the activity for the map, zeroes the coordinates and
 * starts location updates. It then wires the header, confirm and centre controls to
 * LocationClickHandler instances told apart by their int argument. The map reaches mapHandle only
 * through onMapReady. A missing location permission is requested with code 1, and
 * onRequestPermissionsResult calls startLocationUpdates again once it is granted. onDestroy
 * unregisters whichever of the network and GPS listeners were registered.
 */
package com.lordedor.jaberjekservice;

import com.google.android.gms.maps.GoogleMap;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.ui.BackPressHandler;
import app.ui.CrashHandler;
import app.ui.LocalDatabase;
import app.ui.LocationClickHandler;
import app.ui.LocationHandler;

import com.google.android.gms.dynamic.IObjectWrapper;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import com.google.android.gms.maps.MapFragmentDelegate;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.internal.GoogleMapDelegate;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class ChooseLocation extends AppCompatActivity implements OnMapReadyCallback {

    public final LocalDatabase sessionStore = new LocalDatabase(this);

    /**
     * A latitude or longitude of 0 is treated as "no fix yet" by the camera check in onCreate.
     */
    public double latitude, longitude, speed = 0, bearing;
    /**
     * Null until onMapReady delivers the map.
     */
    public GoogleMap mapHandle = null;
    public LocationManager locationManager = null;
    /**
     * Each listener stays null until its provider has been registered, and onDestroy uses this to
     * know what to unregister.
     */
    public LocationHandler gpsListener, networkListener = null;
    public RelativeLayout confirmLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, 0));

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        String languageCode;

        try {
            sessionStore.copyDatabaseFromAssets();
        } catch (Exception e) {
        }
        sessionStore.openDatabase();
        languageCode = String.valueOf(sessionStore.readLanguage());
        sessionStore.close();
        String languageToLoad = "in";
        if (languageCode.equals("2")) {
            languageToLoad = "en";
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                Locale locale = new Locale(languageToLoad);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.setLocale(locale);
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.layout_choose_location);
        // On a new instance mapHandle is still null here, so the activity always registers itself
        // for the map.
        if (mapHandle == null) {
            SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.location_map);
            // Throws if onCreate is not running on the main thread.
            Preconditions.checkMainThread("getMapAsync must be called on the main thread.");
            // deliver the map now if it is ready, otherwise queue this callback
            MapFragmentDelegate delegate = supportMapFragment.mapDelegate;
            GoogleMap handle = delegate.mapHandle;
            if (handle != null) {
                handle.getMapAsync(this);
            } else {
                delegate.pendingCallbacks.add(this);
            }
        }
        // Coordinates are reset before updates start, so any fix from an earlier instance is not
        // reused.
        latitude = 0;
        longitude = 0;
        speed = 0;
        bearing = 0;
        // Without permission this only shows the request dialog, and updates begin later in
        // onRequestPermissionsResult.
        startLocationUpdates();
        RelativeLayout headerLayout = findViewById(R.id.baseHeader);
        TextView headerTitle = (TextView) headerLayout.findViewById(R.id.headerTitle);
        headerTitle.setSelected(true);
        headerTitle.setText(getResources().getString(R.string.ui_choose_location));
        ((ImageButton) headerLayout.findViewById(R.id.menuButton)).setOnClickListener(new LocationClickHandler(this, 0));
        ((ImageButton) headerLayout.findViewById(R.id.notifButton)).setVisibility(View.INVISIBLE);
        confirmLayout = (RelativeLayout) findViewById(R.id.actionLayout);
        confirmLayout.setOnClickListener(new LocationClickHandler(this, 1));
        ImageView centerLocation = (ImageView) findViewById(R.id.centerLocation);
        centerLocation.setOnClickListener(new LocationClickHandler(this, 2));

        // Skipped unless a map is held and both coordinates are nonzero, so a fix exactly on the
        // equator or the prime meridian counts as missing.
        if (mapHandle != null && latitude != 0 && longitude != 0) {
            LatLng latLng = new LatLng(latitude, longitude);
            // The camera jumps straight to the point at zoom 13, and the update built below then
            // takes it to 16, for example 13 to 16 over one second.
            mapHandle.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f));
            // build a zoom update to level 16 through the remote factory
            IObjectWrapper zoomUpdate;
            try {
                zza factoryDelegate = CameraUpdateFactory.remoteFactory;
                Preconditions.checkNotNull(factoryDelegate, "CameraUpdateFactory is not initialized");
                Parcel data = factoryDelegate.zza();
                data.writeFloat(16f);
                Parcel reply = factoryDelegate.zzJ(4, data);
                zoomUpdate = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
                reply.recycle();
                Preconditions.checkNotNull(zoomUpdate);
            } catch (RemoteException e) {
                // Remote failures become an unchecked RuntimeRemoteException, which aborts onCreate.
                throw new RuntimeRemoteException(e);
            }
            // apply the update on the map over 1000 ms without a callback
            try {
                zza remote = (GoogleMapDelegate) mapHandle.delegate;
                Parcel data = remote.zza();
                zzc.zzg(data, zoomUpdate);
                data.writeInt(1000);
                zzc.zzg(data, null);
                remote.zzc(7, data);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        // Back presses go to BackPressHandler with argument 3 instead of the default finish.
        getOnBackPressedDispatcher().addCallback(ChooseLocation.this, new BackPressHandler(this, 3));
    }

    @Override
    public final void onDestroy() {
        // Exceptions from removeUpdates are swallowed so that super.onDestroy always runs.
        try {
            if (locationManager != null) {
                if (gpsListener != null) {
                    locationManager.removeUpdates(gpsListener);
                }
                if (networkListener != null) {
                    locationManager.removeUpdates(networkListener);
                }
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in startLocationUpdates; only the first result is
        // checked because just one permission is requested.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    public final void startLocationUpdates() {
        // If fine location is not granted, the method only asks for it and registers nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            try {
                // The system LocationManager is fetched once and reused on later calls.
                if (locationManager == null) {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                }
                // The network provider has its own try so that a failure there does not prevent
                // the GPS registration below.
                try {
                    // The network listener is registered only once per instance, while a new GPS
                    // listener is created on every call where GPS is enabled.
                    if (locationManager != null && networkListener == null) {
                        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            networkListener = new LocationHandler(this, 0);
                            // A minimum time of 0 ms and a minimum distance of 0 m ask for every
                            // update the provider produces.
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
                        }
                    }
                } catch (Exception e) {
                }

                if (locationManager != null &&
                        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    gpsListener = new LocationHandler(this, 1);
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The map is ready. It is kept for the camera moves of the location fixes and for reading the
     * chosen point.
     */
    @Override
    public final void onMapReady(GoogleMap map) {
        mapHandle = map;
    }
}
