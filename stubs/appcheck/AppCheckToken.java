// Stand-in for Firebase App Check's DefaultAppCheckToken: the token with its times.
package appcheck;

import org.json.JSONObject;

public class AppCheckToken {
    public String token;
    public long receivedAt;
    public long expiresIn;

    public static AppCheckToken fromJson(String json) {
        AppCheckToken result = new AppCheckToken();
        try {
            JSONObject object = new JSONObject(json);
            result.token = object.getString("token");
            result.receivedAt = object.getLong("receivedAt");
            result.expiresIn = object.getLong("expiresIn");
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /**
     * The times stay zero here, whereas the library derives them from the token's claims.
     */
    public static AppCheckToken fromRawToken(String raw) {
        AppCheckToken result = new AppCheckToken();
        result.token = raw;
        return result;
    }
}
