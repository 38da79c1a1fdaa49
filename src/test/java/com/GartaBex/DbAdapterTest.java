/*
 * Checks DbAdapter against Robolectric's SQLite store. Scores come back highest first, the player
 * list starts with the top scorer, the newest date for a player is found, a row deletes only once,
 * and dropping the table makes later reads fail. A second test shows that NinjaCatDbAdapter uses
 * the same table: DbAdapter reads a row it saved, and its deleteTable breaks DbAdapter's reads.
 */
package com.GartaBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects the score column of each row in cursor order, so comparing lists checks the order
     * as well as the contents.
     */
    private static List<Integer> scores(Cursor cursor) {
        List<Integer> scores = new ArrayList<>();
        while (cursor.moveToNext()) {
            scores.add(cursor.getInt(cursor.getColumnIndexOrThrow(DbAdapter.KEY_SCORE)));
        }
        return scores;
    }

    @Test
    public void keepsScoresHighestFirstFindsTheLatestDateAndDeletes() {
        DbAdapter db = new DbAdapter(context).open();
        db.saveScore(120, "ann", "2026-01-02");
        db.saveScore(300, "bob", "2026-01-01");
        db.saveScore(80, "ann", "2026-03-04");

        // The rows went in as 120, 300, 80; reading 300, 120, 80 shows the scores are sorted in
        // descending order.
        assertEquals(List.of(300, 120, 80), scores(db.getAllScores(null)));
        Cursor users = db.getAllUser(null);
        users.moveToFirst();
        assertEquals("bob", users.getString(users.getColumnIndexOrThrow(DbAdapter.KEY_PLAYER)));
        long bob = users.getLong(users.getColumnIndexOrThrow(DbAdapter.KEY_ROWID));
        Cursor latest = db.getUserDate(null, "ann");
        latest.moveToFirst();
        // For the player with two rows, the later of the two dates is expected in column 1.
        assertEquals("2026-03-04", latest.getString(1));

        assertTrue(db.deleteScore(bob));
        // Deleting the same row id a second time returns false, so the result tells whether a row
        // was removed.
        assertFalse(db.deleteScore(bob));
        assertEquals(List.of(120, 80), scores(db.getAllScores(null)));

        db.deleteTable();
        // Either the query or the first use of its cursor must fail once the table is gone, and
        // the lambda covers both.
        assertThrows(SQLiteException.class, () -> db.getAllScores(null).getCount());
        db.close();
    }

    @Test
    public void ninjaCatDbAdapterIsTheSameStoreAndDropsItsOwnTable() {
        NinjaCatDbAdapter other = new NinjaCatDbAdapter(context).open();
        other.saveScore(50, "cat", "2026-05-05");
        DbAdapter db = new DbAdapter(context).open();
        assertEquals(List.of(50), scores(db.getAllScores(null)));

        other.deleteTable();
        assertThrows(SQLiteException.class, () -> db.getAllScores(null).getCount());
    }
}
