// Stand-in for Firebase Auth's GoogleAuthCredential (obfuscated name b3.t_2): a Google ID token.
package b3;

public class t_2 {
    public final String idToken;
    public final String accessToken;

    public t_2(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
