// Stand-in for Firebase Auth's FirebaseAuthException (obfuscated name b3.k_2).
package b3;

public class k_2 extends Exception {
    public final String errorCode;

    public k_2(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
