// Stand-in for AndroidX ActivityResultCallback (obfuscated name d.b_2): d receives the result.
package d;

public interface b_2 {
    void d(Object result);
}
