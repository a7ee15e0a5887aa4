// Stand-in for AndroidX GetCredentialRequest: the credential options asked for.
package androidx.credentials;

import java.util.List;

public class GetCredentialRequest {
    public final List<?> credentialOptions;

    public GetCredentialRequest(List<?> credentialOptions) {
        this.credentialOptions = credentialOptions;
    }
}
