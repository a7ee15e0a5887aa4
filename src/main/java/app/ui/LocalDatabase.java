/*
 * Keeps app settings in one row (id 1) of table tb_a in the SQLite file data.db, which
 * copyDatabaseFromAssets fills from a bundled asset the first time, since onCreate creates no
 * tables. The read and save methods each get the helper's writable database themselves;
 * openDatabase separately opens a read-only handle kept in database, which close releases along
 * with the helper's own. Columns l and m are added on demand: a failed read or write runs ALTER
 * TABLE ADD COLUMN, and the save methods then retry. Errors are swallowed, so callers get defaults
 * ("" fields, 0) instead of exceptions.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class LocalDatabase extends SQLiteOpenHelper {

    public final Context context;
    public SQLiteDatabase database;

    public LocalDatabase(Context context) {
        // Version 2 with no-op onCreate and onUpgrade means the helper only records the version;
        // the schema comes from the asset file and the ALTER TABLE calls below.
        super(context, "data.db", null, 2);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No-op: the database file is copied from the assets
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No-op: missing columns are added via ALTER TABLE
    }

    /**
     * Reads columns 1 to 5 of the row with id 1.
     * Fields stay empty when the row cannot be read.
     */
    public String[] readRecord() {
        // These five empty strings are returned unchanged if the row is missing or the query
        // throws; otherwise cursor indices 1 to 5 fill them in order and index 0 is skipped.
        String[] fields = {"", "", "", "", ""};
        try {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM tb_a WHERE id='1'", null);
            if (cursor.moveToFirst()) {
                fields[0] = cursor.getString(1);
                fields[1] = cursor.getString(2);
                fields[2] = cursor.getString(3);
                fields[3] = cursor.getString(4);
                fields[4] = cursor.getString(5);
            }
            cursor.close();
        } catch (Exception ignored) {}
        return fields;
    }

    /**
     * Sets columns a to j of the row with id 1 to "0".
     */
    public void resetRecord() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("a", "0");
            values.put("b", "0");
            values.put("c", "0");
            values.put("d", "0");
            values.put("e", "0");
            values.put("f", "0");
            values.put("g", "0");
            values.put("h", "0");
            values.put("i", "0");
            values.put("j", "0");
            // Only the row with id 1 is touched; if no such row exists the update changes nothing
            // and raises no error.
            db.update("tb_a", values, "id='1'", null);
        } catch (Exception ignored) {}
    }

    public void saveRecord(String a, String b, String c, String d, String e) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("a", a);
            values.put("b", b);
            values.put("c", c);
            values.put("d", d);
            values.put("e", e);
            db.update("tb_a", values, "id='1'", null);
        } catch (Exception ignored) {}
    }

    /** Reads column index 12 (l) as an int; adds column l if the read fails. */
    public int readLanguage() {
        int value = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM tb_a WHERE id='1'", null);
            // A null value in column 12 throws on isEmpty, and a non-number throws in parseInt;
            // both land in the catch below, which tries to add column l. When l already exists
            // that ALTER fails and is ignored, so 0 is returned. A stored "" gives 0 without
            // entering the catch.
            if (cursor.moveToFirst() && !cursor.getString(12).isEmpty()) {
                value = Integer.parseInt(cursor.getString(12));
            }
        } catch (Exception ignored) {
            try {
                getWritableDatabase().execSQL("ALTER TABLE tb_a ADD COLUMN l VARCHAR(20)");
            } catch (Exception ignored2) {}
        } finally {
            if (cursor != null) cursor.close();
        }
        return value;
    }

    /** Reads column index 13 (m) as an int; adds column m if the read fails. */
    public int readAutoAccept() {
        int value = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM tb_a WHERE id='1'", null);
            // Index 13 assumes m follows l. If m were added before l, readAutoAccept and
            // readLanguage would read each other's values.
            if (cursor.moveToFirst() && !cursor.getString(13).isEmpty()) {
                value = Integer.parseInt(cursor.getString(13));
            }
        } catch (Exception ignored) {
            try {
                getWritableDatabase().execSQL("ALTER TABLE tb_a ADD COLUMN m VARCHAR(20)");
            } catch (Exception ignored2) {}
        } finally {
            if (cursor != null) cursor.close();
        }
        return value;
    }

    public void saveAutoAccept(String value) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("m", value);
            // On failure the column is added and the value saved again.
            db.update("tb_a", values, "id='1'", null);
        } catch (Exception e) {
            try {
                getWritableDatabase().execSQL("ALTER TABLE tb_a ADD COLUMN m VARCHAR(20)");
                // The retry runs only after ALTER succeeds; if column m already existed, ALTER
                // throws, the catch below swallows it and the value is not saved.
                saveAutoAccept(value);
            } catch (Exception ignored) {}
        }
    }

    public void saveLanguage(String value) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("l", value);
            db.update("tb_a", values, "id='1'", null);
        } catch (Exception e) {
            try {
                getWritableDatabase().execSQL("ALTER TABLE tb_a ADD COLUMN l VARCHAR(20)");
                saveLanguage(value);
            } catch (Exception ignored) {}
        }
    }

    public void openDatabase() {
        try {
            String path = String.valueOf(context.getDatabasePath("data.db"));
            // Kept in database only so close can release it; the read and save methods here use
            // the helper's writable database instead.
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException ignored) {}
    }

    @Override
    public final synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    public void copyDatabaseFromAssets() {
        File dbFile = new File(String.valueOf(context.getDatabasePath("data.db")));
        if (!dbFile.exists()) {
            // Opening the helper first creates data.db at the database path, and close releases it
            // so the asset bytes can overwrite that file.
            getReadableDatabase();
            try {
                close();
                try {
                    InputStream input = context.getAssets().open("data.db");
                    String outputPath = String.valueOf(context.getDatabasePath("data.db"));
                    OutputStream output = new FileOutputStream(outputPath);
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // read returns -1 at the end of the stream, which ends the loop; a 2500-byte
                    // asset is written as 1024, 1024 and 452 bytes.
                    while ((bytesRead = input.read(buffer)) > 0) {
                        output.write(buffer, 0, bytesRead);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } catch (SQLiteException ignored) {}
            } catch (IOException ignored) {}
        }
    }
}
