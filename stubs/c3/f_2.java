// Stand-in for Firebase Auth's user implementation (obfuscated name c3.f_2): c is the app's name,
// b.f the user's e-mail.
package c3;

public class f_2 extends b3.q_2 {
    public final String c;
    public final Info b;

    public f_2(String appName, String uid, String email) {
        this.c = appName;
        this.b = new Info(uid, email);
    }

    /** The user's profile as the provider gave it. */
    public static final class Info {
        public final String uid;
        public final String f;

        Info(String uid, String email) {
            this.uid = uid;
            this.f = email;
        }
    }
}
