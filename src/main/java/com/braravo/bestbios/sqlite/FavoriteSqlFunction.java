/*
 * Wraps the favorite table: inserts, reads one type at a time, looks rows up by server id and
 * type, and deletes by local id.
 */
package com.braravo.bestbios.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;

/**
 * The liked items, each kept with the server item as JSON.
 */
public class FavoriteSqlFunction {
    private final AppDatabase database;

    public FavoriteSqlFunction(Context context) {
        // The file is opened only at the first getReadableDatabase or getWritableDatabase call.
        database = new AppDatabase(context);
    }

    /**
     * Adds the row under a new id.
     */
    public void insertRow(FavoriteTableRow row) {
        // row.id is not written, so AUTOINCREMENT assigns the new id.
        ContentValues values = new ContentValues();
        values.put("api_id", row.api_id);
        values.put("favorite_json", row.favorite_json);
        values.put("favorite_type", row.favorite_type);
        values.put("date", row.date);
        database.getWritableDatabase().insert("favorite", null, values);
    }

    public ArrayList<FavoriteTableRow> select(String type) {
        ArrayList<FavoriteTableRow> rows = new ArrayList<>();
        // Null columns means all of them, and sorting by id returns rows oldest first.
        try (Cursor cursor = database.getReadableDatabase().query("favorite", null, "favorite_type = ?",
                new String[]{type}, null, null, "id")) {
            while (cursor.moveToNext()) {
                // The indexes follow the table's column order: 0 id, 1 api_id, 2 favorite_json, 3
                // favorite_type, 4 date.
                rows.add(new FavoriteTableRow(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        }
        return rows;
    }

    /**
     * Whether the server item of that type is stored as liked.
     */
    public boolean isServerIdExists(String apiId, String type) {
        // insertRow does not check for an existing row, so a pair stored twice still counts here
        // until both rows are deleted.
        return DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "favorite",
                "api_id = ? AND favorite_type = ?", new String[]{apiId, type}) > 0;
    }

    /**
     * Removes the row by its local id.
     */
    public void delete(long id) {
        // An id with no matching row deletes nothing and does not fail.
        database.getWritableDatabase().delete("favorite", "id = ?", new String[]{String.valueOf(id)});
    }

    public static class FavoriteTableRow {
        public long id;
        public String api_id;
        public String favorite_json;
        public String favorite_type;
        public String date;

        public FavoriteTableRow(long id, String api_id, String favorite_json, String favorite_type, String date) {
            this.id = id;
            this.api_id = api_id;
            this.favorite_json = favorite_json;
            this.favorite_type = favorite_type;
            this.date = date;
        }
    }
}
