// Stand-in for SQLCipher's open helper (net.sqlcipher), whose native library is Android-only: an
// android.database.sqlite helper that hands its databases on under SQLCipher's types. The
// password is accepted and not used: the stand-in's database is not encrypted.
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;

    public SQLiteOpenHelper(Context context, String name,
                            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getWritableDatabase(String password) {
        return SQLiteDatabase.opened(helper.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase(String password) {
        return SQLiteDatabase.opened(helper.getReadableDatabase());
    }

    public void close() {
        helper.close();
    }
}
