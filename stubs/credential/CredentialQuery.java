// Stand-in for AndroidX GetCredentialRequest: the credential options asked for.
package credential;

import java.util.List;

public class CredentialQuery {
    public final List<?> options;

    public CredentialQuery(List<?> options) {
        this.options = options;
    }
}
