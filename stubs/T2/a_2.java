// Stand-in for the App Check provider factory type (obfuscated name T2.a_2).
package T2;

public class a_2 {
}
