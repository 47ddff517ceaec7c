/*
 * Keeps app data in local.db, an SQLCipher-encrypted SQLite file whose tables are created at
 * runtime with every column typed TEXT, and moves rows in and out as column-to-string maps.
 * onCreate and onUpgrade do nothing, so a table exists only after createTable has run for it. Most
 * methods open a handle and close it with try-with-resources, so one helper can serve several
 * calls in turn. insertAllRow and updateRows first read the table's columns through
 * getTableColumns and drop unknown keys with filterColumns, while bulkUpdateOrInsert writes every
 * key it is given.
 */
package cn.com.selnofen.oeota.database;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class LocalDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "local.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = "LocalDatabaseHelper";

    /**
     * Bookkeeping tables that clearTable and clearAllTables never delete from; isSystemTable
     * compares names exactly and case-sensitively.
     */
    private enum SystemTables {
        ANDROID_METADATA("android_metadata"),
        SQLITE_SEQUENCE("sqlite_sequence");

        final String tableName;

        SystemTables(String tableName) {
            this.tableName = tableName;
        }
    }

    /**
     * Empty because tables come from createTable on demand; a fresh file has no app tables until
     * DatabaseManager.createTables runs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * With DATABASE_VERSION at 1 and this body empty, raising the version would leave existing
     * tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public LocalDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // SQLCipher's native libraries must be loaded before the getReadableDatabase and
        // getWritableDatabase calls below can open the file.
        SQLiteDatabase.loadLibs(context);
    }

    // 动态创建表（支持任意字段）
    public void createTable(String tableName, List<String> columns) {
        if (columns == null || columns.isEmpty()) {
            throw new IllegalArgumentException("Columns cannot be empty");
        }

        // Column names are wrapped in backticks while the table name is inserted bare; e.g. table
        // t with columns [a, b] gives CREATE TABLE IF NOT EXISTS t (`a` TEXT, `b` TEXT). IF NOT
        // EXISTS makes a repeat call a no-op even when the column list differs.
        StringBuilder createSql = new StringBuilder();
        createSql.append("CREATE TABLE IF NOT EXISTS ")
                .append(tableName)
                .append(" (");

        for (int i = 0; i < columns.size(); i++) {
            createSql.append("`").append(columns.get(i)).append("`").append(" TEXT");
            if (i < columns.size() - 1) {
                createSql.append(", ");
            }
        }
        createSql.append(")");

        try (SQLiteDatabase db = getWritableDatabase("YOUR_DATABASE_PASSWORD")) {
            db.execSQL(createSql.toString());
        }
    }

    // 检查表是否存在
    public boolean isTableExists(String tableName) {
        // Matches the name as a bound parameter against sqlite_master rows of type 'table', so a
        // view or index with that name gives false.
        try (SQLiteDatabase db = getReadableDatabase("YOUR_DATABASE_PASSWORD");
             Cursor cursor = db.rawQuery(
                     "SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                     new String[]{tableName})) {
            return cursor.getCount() > 0;
        }
    }

    // 表结构验证
    public boolean verifyTableStructure(String tableName, Map<String, String> expectedColumns) {
        try (SQLiteDatabase db = getReadableDatabase("YOUR_DATABASE_PASSWORD")) {
            Cursor cursor = db.rawQuery(
                    "PRAGMA table_info(" + tableName + ")", null);

            Map<String, String> actualColumns = new HashMap<>();
            List<String> names = new ArrayList<>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                actualColumns.put(name, type.toUpperCase());
                names.add(name);
            }
            cursor.close();
            Log.e(TAG, "verifyTableStructure: "+tableName + " names " + names );
            // 对比列数量
            if (actualColumns.size() != expectedColumns.size()) {
                Log.e(TAG, "列数量不一致 预期: " + expectedColumns.size() + " 实际: " + actualColumns.size());
                return false;
            }

            // 对比列名和类型
            for (Map.Entry<String, String> entry : expectedColumns.entrySet()) {
                String col = entry.getKey();
                String expectedType = entry.getValue().toUpperCase();

                if (!actualColumns.containsKey(col)) {
                    Log.e(TAG, "缺少列: " + col);
                    return false;
                }

                // Both sides are uppercased, so only the spelling of the type matters.
                if (!actualColumns.get(col).equals(expectedType)) {
                    Log.e(TAG, "列类型不匹配 [" + col + "] 预期: " + expectedType +
                            " 实际: " + actualColumns.get(col));
                    return false;
                }
            }
        }
        return true;
    }

    // 获取表中所有数据（动态列处理）
    public List<Map<String, String>> getAllData(String tableName) {
        List<Map<String, String>> result = new ArrayList<>();
        // Every column is read with getString, so values come back as strings and SQL NULL as
        // null. Any error, such as a missing table, is logged and the rows gathered so far are
        // returned, usually none.
        try (SQLiteDatabase db = getReadableDatabase("YOUR_DATABASE_PASSWORD");
             Cursor cursor = db.query(tableName, null, null,
                     null, null, null, null)) {

            String[] columns = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>(columns.length);
                for (String col : columns) {
                    row.put(col,
                            cursor.getString(cursor.getColumnIndex(col)));
                }
                result.add(row);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting all data", e);
        }
        return result;
    }

    public void insertAllRow(String tableName, List<Map<String, String>> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // 获取表结构字段，只插入表中存在的列
        List<String> tableColumns = getTableColumns(tableName);
        try (SQLiteDatabase db = getWritableDatabase("YOUR_DATABASE_PASSWORD")) {
            // All inserts commit together; if an exception escapes, endTransaction runs without
            // setTransactionSuccessful and the whole batch is rolled back.
            db.beginTransaction();
            try {
                for (Map<String, String> data : dataList) {
                    ContentValues values = filterColumns(data, tableColumns);
                    db.insert(tableName, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

    }

    // 指定列的值存在就更新 没有就插入
    public void bulkUpdateOrInsert(String tableName, List<Map<String, String>> valuesList, String filterColumn) {
        // For each map, finds rows whose filterColumn equals the map's value and updates all of
        // them, or inserts a new row if none match. E.g. with filterColumn code, {code: X1, name:
        // A} sets `code` and `name` where `code` = 'X1' if such a row exists. A second X1 map
        // later in the same list finds the row the first one inserted and updates it.
        SQLiteDatabase db = this.getWritableDatabase("YOUR_DATABASE_PASSWORD");

        db.beginTransaction();
        try {
            String BACKTICK = "`";
            String filterColumnName = BACKTICK + filterColumn + BACKTICK;
            for (Map<String, String> values : valuesList) {
                String uniqueValue = values.get(filterColumn);
                // A null value throws inside the transaction, so no map from the batch is kept.
                if (uniqueValue == null) {
                    throw new IllegalArgumentException("每个数据必须包含过滤列: " + filterColumn);
                }

                Cursor cursor = db.query(
                        tableName,
                        new String[]{filterColumnName},  // 字段名加反引号
                        filterColumnName + " = ?",       // WHERE 条件中加反引号
                        new String[]{uniqueValue},
                        null,
                        null,
                        null
                );

                boolean exists = cursor.getCount() > 0;
                cursor.close();

                ContentValues contentValues = new ContentValues();
                List<String> datas = new ArrayList<>();
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    String key = entry.getKey();
                    String quotedKey = BACKTICK + key + BACKTICK;
                    contentValues.put(quotedKey, entry.getValue());
                    datas.add(quotedKey + "  " + entry.getValue());
                }
                Log.e(TAG, "bulkUpdateOrInsert: datas "+datas );
                int result;
                // result is only logged: it holds the number of rows updated, or insert's row id
                // narrowed to int.
                if (exists) {
                    result = db.update(
                            tableName,
                            contentValues,
                            filterColumnName + " = ?",
                            new String[]{uniqueValue}
                    );
                } else {
                    result = (int)db.insert(tableName, null, contentValues);
                }
                Log.e(TAG, "bulkUpdateOrInsert: exists "+exists+" result "+result);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // 支持条件更新（只更新表中存在的列）
    public int updateRows(String tableName, Map<String, String> data,
                          String whereClause, String[] whereArgs) {
        // Returns 0 without opening a write handle when data is null or empty or none of its keys
        // is a table column; a null whereClause updates every row.
        if (data == null || data.isEmpty()) {
            return 0;
        }

        List<String> tableColumns = getTableColumns(tableName);
        ContentValues values = filterColumns(data, tableColumns);
        if (values.size() == 0) {
            return 0;
        }

        try (SQLiteDatabase db = getWritableDatabase("YOUR_DATABASE_PASSWORD")) {
            return db.update(tableName, values, whereClause, whereArgs);
        }
    }

    // 获取表字段
    public List<String> getTableColumns(String tableName) {
        List<String> columns = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase("YOUR_DATABASE_PASSWORD");
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);

        if (cursor.moveToFirst()) {
            do {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return columns;
    }

    // 支持条件查询
    public List<Map<String, String>> getFilteredData(String tableName,
                                                     Map<String, String> conditions) {
        // Null or empty conditions return the whole table through getAllData; otherwise each key
        // becomes a bare column name tested for equality, joined with AND.
        List<Map<String, String>> result = new ArrayList<>();
        if (conditions == null || conditions.isEmpty()) {
            return getAllData(tableName);
        }

        StringBuilder whereClause = new StringBuilder();
        List<String> args = new ArrayList<>();
        StringBuilder query = new StringBuilder("SELECT * FROM " + tableName);

        whereClause.append(" WHERE ");
        int count = 0;
        // Keys and values are appended in the same loop, so placeholders stay aligned with args
        // whatever the map order; e.g. {a: 1, b: 2} gives SELECT * FROM t WHERE a = ? AND b = ?
        // with args [1, 2].
        for (Map.Entry<String, String> entry : conditions.entrySet()) {
            // count++ > 0 is false only on the first entry, so AND goes between conditions and
            // never before the first.
            if (count++ > 0) {
                whereClause.append(" AND ");
            }
            whereClause.append(entry.getKey()).append(" = ?");
            args.add(entry.getValue());
        }
        query.append(whereClause);

        try (SQLiteDatabase db = getReadableDatabase("YOUR_DATABASE_PASSWORD");
             Cursor cursor = db.rawQuery(query.toString(), args.toArray(new String[0]))) {
            String[] columnNames = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>(columnNames.length);
                for (String column : columnNames) {
                    row.put(column,cursor.getString(cursor.getColumnIndex(column)));
                }
                result.add(row);
            }
        } catch (Exception e) {
            Log.e(TAG, "Filtered query failed", e);
        }
        return result;
    }

    public ArrayList<String> getFilteredData(String tableName,
                                                     String item) {
        // Returns the distinct values of column item in HashSet order, or null when item is not a
        // column of the table; null cells collapse into one null element.
        Set<String> tempResult = new HashSet<>();
        List<String> columnNames = getTableColumns(tableName);
        if (!columnNames.contains(item)) {
            return null;
        }
        String query = "SELECT "+ item +" FROM " + tableName;

        try (SQLiteDatabase db = getReadableDatabase("YOUR_DATABASE_PASSWORD");
             Cursor cursor = db.rawQuery(query,null)) {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>(columnNames.size());
                for (String column : columnNames) {
                    // 查询只返回 item 一列，其余列跳过
                    int columnIndex = cursor.getColumnIndex(column);
                    if (columnIndex == -1) continue;
                    row.put(column,cursor.getString(columnIndex));
                }
                tempResult.add(row.get(item));
            }
        } catch (Exception e) {
            Log.e(TAG, "Filtered query failed", e);
        }
        return new ArrayList<>(tempResult);
    }

    public List<Map<String, String>> queryDataByCondition(
            String tableName,
            String[] selectColumns,  // 要查询的字段，null或空表示全部
            String whereClause,      // 例如: "id = ? AND status = ?"
            String[] whereArgs,      // 条件参数
            String orderBy) {        // 例如: "id DESC"

        List<Map<String, String>> result = new ArrayList<>();
        // A failed query, for example one naming a column the table lacks, is logged and returns
        // the rows collected so far.
        try (SQLiteDatabase db = getReadableDatabase("YOUR_DATABASE_PASSWORD");
             Cursor cursor = db.query(
                     tableName,
                     selectColumns,
                     whereClause,
                     whereArgs,
                     null,    // groupBy
                     null,    // having
                     orderBy  // 排序字段
             )) {
            // With no requested columns, the cursor's own names are used, so every column is
            // returned.
            String[] columnNames = selectColumns == null || selectColumns.length == 0 ?
                    cursor.getColumnNames() : selectColumns;

            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (String col :columnNames) {
                    int columnIndex = cursor.getColumnIndex(col);
                    // A requested name that the cursor does not expose under that exact label is
                    // left out of the row instead of failing.
                    if(columnIndex == -1) continue;
                    row.put(col, cursor.getString(columnIndex));
                }
                result.add(row);
            }
        } catch (Exception e) {
            Log.e(TAG, "Conditional query failed", e);
        }
        return result;
    }
    //过滤无效列
    private ContentValues filterColumns(Map<String, String> data,
                                        List<String> validColumns) {
        // Keeps only entries whose key exactly matches a column name; e.g. columns [a, b] and data
        // {a: 1, c: 3} give {a: 1}.
        ContentValues values = new ContentValues();

        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (validColumns.contains(entry.getKey())) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
        return values;
    }

    // 以下为工具方法 ------------------------------
    public void clearAllTables() {
        // Empties every non-system table but keeps the tables themselves; each DELETE runs on its
        // own, so a failure midway leaves earlier tables already emptied.
        try (SQLiteDatabase db = getWritableDatabase("YOUR_DATABASE_PASSWORD");
             Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (cursor.moveToNext()) {
                String tableName = cursor.getString(0);
                if (!isSystemTable(tableName)) {
                    db.execSQL("DELETE FROM " + tableName);
                }
            }
        }
    }

    public void clearTable(String tableName) {
        // System tables are silently skipped; any other name goes straight into DELETE, so a
        // missing table makes execSQL throw. DatabaseManager.clearTable checks existence before
        // calling this.
        try (SQLiteDatabase db = getWritableDatabase("YOUR_DATABASE_PASSWORD")) {
            if (!isSystemTable(tableName)) {
                db.execSQL("DELETE FROM " + tableName);
                Log.e(TAG, "clearTable: ");
            }
        }
    }

    private boolean isSystemTable(String tableName) {
        for (SystemTables st : SystemTables.values()) {
            if (st.tableName.equals(tableName)) {
                return true;
            }
        }
        return false;
    }
}
