// Stand-in for FirebaseUI's base sign-in activity (obfuscated L0.a): switches the shown fragment.
package L0;

public class a_2 {
    public void x(Object fragment, String tag, boolean withTransition, boolean addToBackStack) {
    }
}
