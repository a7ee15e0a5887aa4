// Stand-in for Firebase App Check's AppCheckTokenResult: the token text.
package appcheck;

public class TokenResult {
    public String token;
}
