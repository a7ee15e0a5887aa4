// Stand-in for Firebase App Check's DefaultFirebaseAppCheck: its token storage and cached token.
package appcheck;

public class AppCheckManager {
    public TokenStorage storage = new TokenStorage();
    public AppCheckToken cachedToken;
}
