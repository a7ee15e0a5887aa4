// Stand-in for Google Maps' remote-call base (zza): here the "remote" side runs
// in process; subclasses answer the transaction codes.
package com.google.android.gms.internal.maps;

import android.os.Parcel;
import android.os.RemoteException;

public class zza {
    /** A new request parcel. */
    public Parcel zza() {
        return Parcel.obtain();
    }

    /** A call with a reply (read from its start). */
    public Parcel zzJ(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            data.setDataPosition(0);
            onTransact(code, data, reply);
            reply.setDataPosition(0);
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw new RemoteException(e.toString());
        } finally {
            data.recycle();
        }
    }

    /** A call without a reply. */
    public void zzc(int code, Parcel data) throws RemoteException {
        Parcel reply = zzJ(code, data);
        reply.recycle();
    }

    protected void onTransact(int code, Parcel data, Parcel reply) {
        throw new UnsupportedOperationException("transaction " + code);
    }
}
