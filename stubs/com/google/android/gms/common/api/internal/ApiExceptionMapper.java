// Stand-in for Play services' ApiExceptionMapper: passed to an API client.
package com.google.android.gms.common.api.internal;

public class ApiExceptionMapper {
}
