// Stand-in for AndroidX GetCredentialException: a credential request that gave nothing.
package androidx.credentials.exceptions;

public abstract class GetCredentialException extends Exception {
    protected GetCredentialException(String message) {
        super(message);
    }
}
