// Stand-in for FirebaseUI's e-mail sign-in fragment (obfuscated N0.j): g0 is its host activity.
package N0;

public class j_2 {
    public Object g0;
}
