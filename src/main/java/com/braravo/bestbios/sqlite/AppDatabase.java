/*
 * Opens or creates the database file that the favourite and message helpers share; each helper
 * builds its own instance over it.
 */
package com.braravo.bestbios.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database: the liked items and the saved copies.
 */
class AppDatabase extends SQLiteOpenHelper {

    AppDatabase(Context context) {
        super(context, "best_bios.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order is what the helpers rely on when they read a row by index.
        db.execSQL("CREATE TABLE favorite (id INTEGER PRIMARY KEY AUTOINCREMENT, api_id TEXT, "
                + "favorite_json TEXT, favorite_type TEXT, date TEXT)");
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, apiid TEXT, "
                + "msg_type TEXT, text_msg TEXT, date TEXT, boy_girl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
