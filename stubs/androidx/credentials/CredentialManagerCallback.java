// Stand-in for AndroidX CredentialManagerCallback: the answer to a credential request.
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}
