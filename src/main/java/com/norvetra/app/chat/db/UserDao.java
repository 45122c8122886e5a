/*
 * Saves chat contacts to a local SQLite table keyed by user name, with nick name and avatar
 * columns, and reads them back. Every instance reuses one static open helper, built on first use
 * from the application context, so all DAOs in the process share one database. saveContactList
 * writes the whole list in one transaction, and getContactList reads every row back into a map
 * keyed by user name.
 */
package com.norvetra.app.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Chat contacts (user name, nick name, avatar) kept in a local SQLite table.
 */
public class UserDao {

    private static final String TABLE = "users";
    private static final String COLUMN_NAME_ID = "username";
    private static final String COLUMN_NAME_NICK = "nick";
    private static final String COLUMN_NAME_AVATAR = "avatar";

    /**
     * Built lazily by openHelper and never reset; it is guarded by that method's class lock.
     */
    private static SQLiteOpenHelper sharedHelper;

    private final SQLiteOpenHelper helper;

    public UserDao(Context context) {
        helper = openHelper(context);
    }

    /** One helper, and so one connection, is shared by every DAO in the process. */
    private static synchronized SQLiteOpenHelper openHelper(Context context) {
        if (sharedHelper != null) {
            return sharedHelper;
        }
        // The application context keeps this process-wide helper from holding an Activity. The
        // database version is 1, and onUpgrade does nothing.
        return sharedHelper = new SQLiteOpenHelper(context.getApplicationContext(), "chat_contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
                        + COLUMN_NAME_NICK + " TEXT, " + COLUMN_NAME_AVATAR + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void saveContactList(List<EaseUser> contactList) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (EaseUser user : contactList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_ID, user.getUsername());
                values.put(COLUMN_NAME_NICK, user.getNickname());
                values.put(COLUMN_NAME_AVATAR, user.getAvatar());
                // replace inserts a new row or overwrites the row with the same user name. If a
                // list holds a duplicate name, the later entry's values are the ones kept.
                db.replace(TABLE, null, values);
            }
            // Without this mark, endTransaction rolls back. An exception from any row skips the
            // mark, so none of the list is saved.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> users = new Hashtable<String, EaseUser>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                EaseUser user = new EaseUser(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_ID)));
                user.setNickname(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_NICK)));
                user.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_AVATAR)));
                // The map is keyed by user name, which is the primary key. An empty table gives an
                // empty map.
                users.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }
}
