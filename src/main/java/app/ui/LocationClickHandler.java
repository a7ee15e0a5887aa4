/*
 * Click listener for the location chooser. Mode 0 finishes with RESULT_CANCELED and an empty
 * Intent, and mode 1 hides the confirm layout. Any other mode reads the map camera's target and
 * returns it with RESULT_OK as latitude and longitude extras.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import com.lordedor.jaberjekservice.ChooseLocation;
import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.model.CameraPosition;

public final class LocationClickHandler implements View.OnClickListener {

    public final int mode;
    public final ChooseLocation location;

    public LocationClickHandler(ChooseLocation location, int mode) {
        this.mode = mode;
        this.location = location;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                location.setResult(Activity.RESULT_CANCELED, new Intent());
                location.finish();
                break;

            case 1:
                location.confirmLayout.setVisibility(View.GONE);
                break;

            default:
                // With no map handle, the click does nothing and the chooser stays open.
                if (location.mapHandle != null) {
                    // Read the current camera position from the map delegate
                    CameraPosition position;
                    try {
                        zza delegate = (com.google.android.gms.maps.internal.GoogleMapDelegate) location.mapHandle.delegate;
                        Parcel parcel = delegate.zzJ(1, delegate.zza());
                        position = (CameraPosition) zzc.zza(parcel, CameraPosition.CREATOR);
                        parcel.recycle();
                    } catch (RemoteException e) {
                        // RemoteException is rethrown as the unchecked RuntimeRemoteException, so
                        // it is not silently dropped here.
                        throw new com.google.android.gms.maps.model.RuntimeRemoteException(e);
                    }
                    // target is the point the camera looks at. Its coordinates are stored on the
                    // activity as well as returned in the result.
                    location.latitude = position.target.latitude;
                    location.longitude = position.target.longitude;

                    final Intent data = new Intent();
                    // The caller reads the result back under the keys "latitude" and "longitude".
                    data.putExtra("latitude", location.latitude);
                    data.putExtra("longitude", location.longitude);

                    location.setResult(Activity.RESULT_OK, data);
                    location.finish();
                }
                break;
        }
    }
}
