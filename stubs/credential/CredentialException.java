// Stand-in for AndroidX GetCredentialException: a credential request that gave nothing.
package credential;

public class CredentialException extends Exception {
    public CredentialException(String message) {
        super(message);
    }
}
