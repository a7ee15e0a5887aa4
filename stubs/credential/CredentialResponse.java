// Stand-in for AndroidX GetCredentialResponse: holds the credential the user chose.
package credential;

public class CredentialResponse {
    private final Object credential;

    public CredentialResponse(Object credential) {
        this.credential = credential;
    }

    public Object getCredential() {
        return credential;
    }
}
