// Stand-in for LitePal (org.litepal), not served by any registry here: opens the app's SQLite database for DataSupport.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static SQLiteDatabase database;

    /**
     * Opens (creating it if needed) beecom.db in the app's database folder. Tables are made by
     * DataSupport on first use, one per model class.
     */
    public static synchronized void initialize(Context context) {
        // LitePal reads the database name from litepal.xml, but here it is fixed.
        database = context.getApplicationContext().openOrCreateDatabase("beecom.db", Context.MODE_PRIVATE, null);
    }

    /**
     * Throws IllegalStateException before initialize.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        return database;
    }
}
