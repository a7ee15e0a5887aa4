// Stand-in for AndroidX ActivityResultContract: what a launcher takes (I) and what its result gives (O).
package androidx.activity.result.contract;

public abstract class ActivityResultContract<I, O> {
}
