// Stand-in for the Play Integrity App Check provider factory (obfuscated name a3.c_2).
package a3;

public final class c_2 extends T2.a_2 {
}
