/*
 * Wraps the message table: adds saved texts, reads them one type at a time in insert order, and
 * deletes them by local id.
 */
package com.braravo.bestbios.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The saved copies of bios, captions and hashtags.
 */
public class MessageSqlFunction {
    private final AppDatabase database;

    public MessageSqlFunction(Context context) {
        database = new AppDatabase(context);
    }

    /**
     * Adds the row under a new id.
     */
    public void insertRow(MessageTableRow row) {
        // The id is left to AUTOINCREMENT, so any value in row.id is ignored.
        ContentValues values = new ContentValues();
        values.put("apiid", row.apiid);
        values.put("msg_type", row.msg_type);
        values.put("text_msg", row.text_msg);
        values.put("date", row.date);
        values.put("boy_girl", row.boy_girl);
        database.getWritableDatabase().insert("message", null, values);
    }

    public ArrayList<MessageTableRow> select(String type) {
        ArrayList<MessageTableRow> rows = new ArrayList<>();
        // Filtering by msg_type and sorting by id gives one type's rows, oldest first.
        try (Cursor cursor = database.getReadableDatabase().query("message", null, "msg_type = ?",
                new String[]{type}, null, null, "id")) {
            while (cursor.moveToNext()) {
                // Reading by index follows the column order: 0 id, 1 apiid, 2 msg_type, 3
                // text_msg, 4 date, 5 boy_girl.
                rows.add(new MessageTableRow(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        }
        return rows;
    }

    public void delete(long id) {
        // Only the row with this local id is removed, and an unknown id removes nothing.
        database.getWritableDatabase().delete("message", "id = ?", new String[]{String.valueOf(id)});
    }

    /** Serializable, so that a row goes in the arguments of the page that edits it. */
    public static class MessageTableRow implements Serializable {
        public long id;
        public String apiid;
        public String msg_type;
        public String text_msg;
        public String date;
        public String boy_girl;

        public MessageTableRow(long id, String apiid, String msg_type, String text_msg, String date, String boy_girl) {
            this.id = id;
            this.apiid = apiid;
            this.msg_type = msg_type;
            this.text_msg = text_msg;
            this.date = date;
            this.boy_girl = boy_girl;
        }
    }
}
