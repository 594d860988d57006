// Replacement for the maker's base module key-value cache: one shared SQLite table of text values,
// objects stored as Gson JSON under their class name.
package com.base.basemodule.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

public class DataCacheManager {

    private static final String TABLE = "cache";
    private static final Gson GSON = new Gson();
    private static SQLiteDatabase db;
    private static DataCacheManager instance;

    public DataCacheManager() {
    }

    /** Opens the shared database in the given context's data folder, closing any earlier one. */
    public static synchronized void init(Context context, String dbName) {
        if (db != null) {
            try {
                db.close();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (cache_key TEXT PRIMARY KEY, cache_value TEXT)");
    }

    public static synchronized DataCacheManager getInstance() {
        if (instance == null) {
            instance = new DataCacheManager();
        }
        return instance;
    }

    // All access goes through these static synchronized methods, so every instance shares one lock.
    private static synchronized void put(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("cache_key", key);
        values.put("cache_value", value);
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static synchronized String get(String key) {
        Cursor cursor = db.query(TABLE, new String[]{"cache_value"}, "cache_key = ?",
                new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void insertBoolean(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    public boolean getBoolean(String key) {
        return "true".equals(get(key));
    }

    public void insertString(String key, String value) {
        put(key, value);
    }

    public String getString(String key) {
        String value = get(key);
        return value == null ? "" : value;
    }

    public void insertInteger(String key, int value) {
        put(key, String.valueOf(value));
    }

    public int getInteger(String key) {
        String value = get(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public void deleteValue(String key) {
        synchronized (DataCacheManager.class) {
            db.delete(TABLE, "cache_key = ?", new String[]{key});
        }
    }

    public void insertObject(Object object) {
        put(object.getClass().getName(), GSON.toJson(object));
    }

    public <T> T getObject(Class<T> clazz) {
        String json = get(clazz.getName());
        return json == null ? null : GSON.fromJson(json, clazz);
    }

    public void closeDB() {
        synchronized (DataCacheManager.class) {
            db.close();
        }
    }
}
