// Stand-in for Firebase Realtime Database's FirebaseDatabase under its plain name: the same
// in-memory tree as f3.e.
package database;

import f3.c_2;
import f3.e;

public final class Database {
    private static final Database INSTANCE = new Database();

    private Database() {
    }

    public static Database getInstance() {
        return INSTANCE;
    }

    public c_2 getReference() {
        return e.a().b();
    }
}
