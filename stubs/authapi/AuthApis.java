// Stand-in for Play services' Auth API entries: signInApi names the Google Sign-In API.
package authapi;

public final class AuthApis {
    public static final Object signInApi = "Auth.GOOGLE_SIGN_IN_API";

    private AuthApis() {
    }
}
