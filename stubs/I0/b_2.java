// Stand-in for FirebaseUI Auth's IdpConfig: a is the provider id.
package I0;

public class b_2 {
    public String a;
}
