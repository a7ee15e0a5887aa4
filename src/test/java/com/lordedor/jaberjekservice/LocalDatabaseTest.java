/*
 * Checks LocalDatabase by itself on a fresh database. It covers how the language and auto-accept
 * columns come into being and are stored, and how a reset clears the driver record without
 * touching the language.
 */
package com.lordedor.jaberjekservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.ui.LocalDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    @Test
    public void languageAndAutoAcceptColumnsAreAddedInOrderThenStored() {
        LocalDatabase db = AppTest.localDatabase();
        // The shipped database has no l and m: the first reads add them (l before m) and read 0.
        assertEquals(0, db.readLanguage());
        assertEquals(0, db.readAutoAccept());
        db.saveLanguage("2");
        db.saveAutoAccept("1");
        assertEquals(2, db.readLanguage());
        assertEquals(1, db.readAutoAccept());
        db.close();
    }

    @Test
    public void resetClearsTheSignedInDriverButKeepsTheLanguage() {
        LocalDatabase db = AppTest.localDatabase();
        // The read comes first so the language column exists before it is saved.
        db.readLanguage();
        db.saveLanguage("1");
        db.saveRecord("7001", "1", "tok7001", "Budi", "QR7001");
        assertArrayEquals(new String[]{"7001", "1", "tok7001", "Budi", "QR7001"}, db.readRecord());
        // Reset writes "0" into all five record fields but leaves the language column alone.
        db.resetRecord();
        assertArrayEquals(new String[]{"0", "0", "0", "0", "0"}, db.readRecord());
        assertEquals(1, db.readLanguage());
        db.close();
    }
}
