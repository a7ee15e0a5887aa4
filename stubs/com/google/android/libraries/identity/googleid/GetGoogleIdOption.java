// Stand-in for Google Identity's GetGoogleIdOption: asks for a Google ID token for a server client id.
package com.google.android.libraries.identity.googleid;

public class GetGoogleIdOption {
    public final String serverClientId;
    public final boolean filterByAuthorizedAccounts;

    public GetGoogleIdOption(String serverClientId, boolean filterByAuthorizedAccounts) {
        this.serverClientId = serverClientId;
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
    }
}
