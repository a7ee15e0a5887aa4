// Stand-in for Firebase Auth's FirebaseUser (obfuscated name b3.q_2).
package b3;

public abstract class q_2 {
}
