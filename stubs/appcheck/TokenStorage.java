// Stand-in for Firebase App Check's StorageHelper: its shared preferences and log tag.
package appcheck;

import components.LazyValue;

public class TokenStorage {
    /** The library's logger; only its tag is read. */
    public static final Logger logger = new Logger();

    public LazyValue preferences;

    public static class Logger {
        public String tag = "FirebaseAppCheck";
    }
}
