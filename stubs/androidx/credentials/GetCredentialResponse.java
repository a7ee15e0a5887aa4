// Stand-in for AndroidX GetCredentialResponse: holds the credential the user chose.
package androidx.credentials;

public class GetCredentialResponse {
    private final Object credential;

    public GetCredentialResponse(Object credential) {
        this.credential = credential;
    }

    public Object getCredential() {
        return credential;
    }
}
