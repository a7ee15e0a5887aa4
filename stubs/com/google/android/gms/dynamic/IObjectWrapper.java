// Stand-in for Play services' IObjectWrapper: an object passed across a remote call as a binder.
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {

    abstract class Stub extends Binder implements IObjectWrapper {
        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The wrapper behind a binder (here always in this process), or null. */
        public static IObjectWrapper asInterface(IBinder binder) {
            return binder instanceof IObjectWrapper ? (IObjectWrapper) binder : null;
        }
    }
}
