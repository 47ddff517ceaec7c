// Stand-in for SQLCipher's database (net.sqlcipher), whose native library is Android-only: it
// hands every call on to android.database.sqlite, unencrypted. Each handle that the helper gives
// out holds a reference on the shared database, and close() gives it back, so a thread closing
// its handle does not close the database under another thread.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.Cursor;

public class SQLiteDatabase implements AutoCloseable {
    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** SQLCipher loads its native libraries here; android.database.sqlite needs none. */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new Cursor.Wrapped(db.rawQuery(sql, selectionArgs));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return new Cursor.Wrapped(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    /** A handle of the helper's database, holding one reference on it until close(). */
    static SQLiteDatabase opened(android.database.sqlite.SQLiteDatabase db) {
        db.acquireReference();
        return new SQLiteDatabase(db);
    }

    @Override
    public void close() {
        db.releaseReference();
    }
}
