/*
 * Gives the app one static entry point for its local table work: each operation builds a new
 * LocalDatabaseHelper from MainActivity.mContext, makes one or two helper calls, and closes it in
 * finally. createTables has to run before the other operations touch the two wakeup tables or the
 * tables in Constant.MYSQL.TABLE_NAMES, because the helper creates nothing when the file is
 * opened. Rows travel as column-to-string maps in both directions. The exception is
 * getDataByCondition, which passes them through MainActivity.convertToCars to return ModeAndOEPart
 * objects.
 */
package cn.com.selnofen.oeota.database;

import android.content.Context;
import android.util.Log;

import cn.com.selnofen.oeota.Constant;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.bean.ModeAndOEPart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Static facade over LocalDatabaseHelper. Each operation builds a fresh helper from
 * MainActivity.mContext and closes it in finally, so no open connection outlives a single call.
 * The operations are synchronized, so one thread's call never swaps or closes another's helper.
 */
public class DatabaseManager {
    private static final String TAG = "DatabaseManager";
    /**
     * Shared by getInstance and every static operation. Each operation reassigns it, so once an
     * operation returns it refers to the helper that operation just closed.
     */
    public static LocalDatabaseHelper dbHelper;

    private static volatile DatabaseManager instance;
    private DatabaseManager(Context context) {
        dbHelper = new LocalDatabaseHelper(context.getApplicationContext());
    }

    /**
     * Only the first context passed is used; later calls return the same instance and ignore their
     * argument. The static operations never read this instance, since they build their own
     * helpers.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Creates each missing table and leaves existing ones untouched, so repeated calls are
     * harmless; both wakeup tables get the same column list.
     */
    public static synchronized void createTables(){
        try {
            dbHelper = new LocalDatabaseHelper(MainActivity.mContext);
            if(!dbHelper.isTableExists(Constant.SQLite.wakeup_DataTableName_5)){
                dbHelper.createTable(Constant.SQLite.wakeup_DataTableName_5,Constant.SQLite.wakeup_DataTable_Column);
            }
            if(!dbHelper.isTableExists(Constant.SQLite.wakeup_DataTableName_20)){
                dbHelper.createTable(Constant.SQLite.wakeup_DataTableName_20,Constant.SQLite.wakeup_DataTable_Column);
            }
            // Index 0 pairs with the cars column list and index 1 with the oepart list.
            for (int i = 0; i < Constant.MYSQL.TABLE_NAMES.length; i++) {
                if (!dbHelper.isTableExists(Constant.MYSQL.TABLE_NAMES[i])){
                    // Any index other than 0 gets the oepart columns, so a third name in
                    // TABLE_NAMES would be created with them too.
                    List<String> column = Arrays.asList(i == 0?Constant.MYSQL.column_table_cars:Constant.MYSQL.column_table_oepart);
                    dbHelper.createTable(Constant.MYSQL.TABLE_NAMES[i], column);
                }
            }
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * A failed query, such as one on a missing table, is logged by the helper and comes back as an
     * empty list rather than an exception.
     */
    public static synchronized List<Map<String, String>> getAllData(String tableName) {
        try {
            dbHelper = new LocalDatabaseHelper(MainActivity.mContext);
           return dbHelper.getAllData(tableName);
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * whereClause uses ? placeholders filled in order from whereArgs, null columns reads every
     * column, and no ORDER BY is applied; a failed query hands an empty list to convertToCars.
     */
    public static synchronized ArrayList<ModeAndOEPart> getDataByCondition(String tableName, String[] columns,
                                                String whereClause, String[] whereArgs) {
        try {
            dbHelper = new LocalDatabaseHelper(MainActivity.mContext);
            List<Map<String, String>> queryDataByCondition = dbHelper.queryDataByCondition(tableName, columns, whereClause, whereArgs, null);
            Log.d(TAG, "Retrieved " +queryDataByCondition.size() + " records from " + tableName);
            return MainActivity.convertToCars(queryDataByCondition);
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

    }
    public static synchronized void bulkUpsert(String tableName, List<Map<String, String>> valuesList, String filterColumn) {
        try {
            dbHelper = new LocalDatabaseHelper(MainActivity.mContext);
            dbHelper.bulkUpdateOrInsert(tableName,valuesList,filterColumn);
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }
    /**
     * The delete commits before the insert transaction begins, so if inserting fails the old rows
     * are already gone; keys that are not table columns are dropped on insert.
     */
    public static synchronized void replaceAllData(
            String tableName,
            List<Map<String, String>> dataList) {
        try {
            dbHelper = new LocalDatabaseHelper(MainActivity.mContext);
            dbHelper.clearTable(tableName);
            dbHelper.insertAllRow(tableName,dataList);
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Returns 0 when contentValues is null or empty or shares no key with the table's columns,
     * since the helper filters keys before updating.
     */
    public static synchronized int updateData(String tableName, Map<String, String> contentValues, String whereClause, String[] whereArgs) {
        int updatedNum = 0;
        try {
            dbHelper = new LocalDatabaseHelper(MainActivity.mContext);
            updatedNum = dbHelper.updateRows(tableName,contentValues,whereClause,whereArgs);
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return updatedNum;
    }

    /**
     * The existence check spares a DELETE on a missing table, and android_metadata or
     * sqlite_sequence are left untouched by the helper.
     */
    public static synchronized void clearTable(String tableName) {
        try {
            dbHelper = new LocalDatabaseHelper(MainActivity.mContext);
            if(!dbHelper.isTableExists(tableName)) return;
            dbHelper.clearTable(tableName);
            Log.d(TAG, "Cleared table: " + tableName);
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }
}
