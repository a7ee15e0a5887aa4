// Stand-in for Play services' ApiException (obfuscated name j_2): a failed call with its status code.
package com.google.android.gms.common.api;

public class j_2 extends Exception {
    public final int statusCode;

    public j_2(int statusCode) {
        super(statusCode + ": ");
        this.statusCode = statusCode;
    }
}
