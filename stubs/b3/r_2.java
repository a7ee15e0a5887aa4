// Stand-in for Firebase Auth's GetTokenResult (obfuscated name b3.r_2): a is the Firebase ID token.
package b3;

public class r_2 {
    public final String a;

    public r_2(String token) {
        this.a = token;
    }
}
