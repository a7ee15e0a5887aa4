// Stand-in for Play services' ApiExceptionMapper (obfuscated name a_2): passed to an API client.
package com.google.android.gms.common.api.internal;

public class a_2 {
}
