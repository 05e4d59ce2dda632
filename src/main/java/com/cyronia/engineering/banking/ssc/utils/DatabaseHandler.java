/*
 * Wraps one SQLite file with four tables. testkey gets a row for each entered test key;
 * offlinecontent and savecontent hold each Home_getset as Gson JSON text through the shared insert
 * and list helpers; groups keeps one follow state per group id. Each method opens the database
 * itself through getReadableDatabase or getWritableDatabase.
 */
package com.cyronia.engineering.banking.ssc.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Local store: the test keys already entered, the feed kept for offline reading, the saved posts
 * and the follow state of groups. Posts are kept as their JSON text.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "studyapp.db";
    /**
     * onCreate runs only when the file is first made, and onUpgrade does nothing, so a table or
     * column added to onCreate reaches existing installs only if onUpgrade creates it after a
     * version increase.
     */
    private static final int DATABASE_VERSION = 1;

    private final Gson gson = new Gson();

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE testkey (testid TEXT)");
        db.execSQL("CREATE TABLE offlinecontent (data TEXT)");
        db.execSQL("CREATE TABLE savecontent (data TEXT)");
        db.execSQL("CREATE TABLE groups (id INTEGER PRIMARY KEY, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void databaseopen() {
        getWritableDatabase();
    }

    public void databaseclose() {
        close();
    }

    // How many times the key of this test was entered; 0 means never.
    public int get_testkey(String testid) {
        // insert_testkey adds a row with no uniqueness check, so entering the same key twice gives
        // 2.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT testid FROM testkey WHERE testid = ?", new String[]{testid});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void insert_testkey(String testid) {
        ContentValues values = new ContentValues();
        values.put("testid", testid);
        getWritableDatabase().insert("testkey", null, values);
    }

    public void offline_content(Home_getset data) {
        insert("offlinecontent", data);
    }

    public ArrayList<Home_getset> get_offlinecontent() {
        return list("offlinecontent");
    }

    // Deletes the offline rows after the first "from"; 0 deletes them all.
    public void delete_offlinecontent(int from) {
        // rowid > from keeps the oldest rows: with rows 1 to 30 and from 20, rows 21 to 30 are
        // deleted.
        getWritableDatabase().delete("offlinecontent", "rowid > ?", new String[]{"" + from});
    }

    public void save_content(Home_getset data) {
        insert("savecontent", data);
    }

    public ArrayList<Home_getset> get_savecontent() {
        return list("savecontent");
    }

    // Stores "follow" or "unfollow" for the group with this id.
    public void unfollowgroup(int id, String status) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("status", status);
        // id is the primary key, so a second call for the same group replaces its status, keeping
        // one row per group.
        getWritableDatabase().insertWithOnConflict("groups", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void insert(String table, Home_getset data) {
        ContentValues values = new ContentValues();
        values.put("data", gson.toJson(data));
        getWritableDatabase().insert(table, null, values);
    }

    private ArrayList<Home_getset> list(String table) {
        ArrayList<Home_getset> list = new ArrayList<>();
        // Ordered by rowid, so rows come back oldest first, in insertion order.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"data"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            list.add(gson.fromJson(cursor.getString(0), Home_getset.class));
        }
        cursor.close();
        return list;
    }
}
