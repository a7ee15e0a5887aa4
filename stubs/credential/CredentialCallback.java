// Stand-in for AndroidX CredentialManagerCallback: the answer to a credential request.
package credential;

public interface CredentialCallback {
    void onResult(CredentialResponse response);

    void onError(CredentialException error);
}
