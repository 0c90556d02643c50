// Stand-in for xUtils 2 (com.lidroid.xutils): a small ORM over android.database.sqlite for the
// entities the app stores. A class names its table with @Table (xUtils 2 or 3); its columns are
// the fields annotated with @Column/@Foreign (xUtils 2) or @Column (xUtils 3); the column "id" is
// the auto-incremented key, taken from the database when the field is 0. Values are bound.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final String DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<>();
    private boolean allowTransaction;

    private DbUtils(Context context) {
        db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized DbUtils create(Context context) {
        String path = context.getDatabasePath(DB_NAME).getPath();
        DbUtils utils = INSTANCES.get(path);
        if (utils == null) {
            utils = new DbUtils(context);
            INSTANCES.put(path, utils);
        }
        return utils;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(entityType, null);
    }

    /**
     * If the table does not exist yet, this stub creates it and returns an empty list, whereas
     * xUtils 2's findAll returns null for a missing table.
     */
    public <T> List<T> findAll(Class<T> entityType, WhereBuilder where) throws DbException {
        Map<String, Field> columns = columns(entityType);
        List<T> result = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM \"" + table(entityType) + "\""
                    + (where == null ? "" : " WHERE " + where), where == null ? null : where.getArgs());
            try {
                while (cursor.moveToNext()) {
                    T entity = entityType.getConstructor().newInstance();
                    for (Map.Entry<String, Field> column : columns.entrySet()) {
                        int index = cursor.getColumnIndexOrThrow(column.getKey());
                        Field field = column.getValue();
                        // Only int fields are read as numbers; every other field is set from the
                        // column's text, so a long, boolean or Date field ends in a DbException
                        // here, while xUtils 2 converts such types.
                        if (field.getType() == int.class) {
                            field.setInt(entity, cursor.getInt(index));
                        } else {
                            field.set(entity, cursor.getString(index));
                        }
                    }
                    result.add(entity);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    public void save(Object entity) throws DbException {
        try {
            insert(entity);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * A null list ends in a DbException here, while xUtils 2's saveAll simply returns for a null
     * or empty list.
     */
    public void saveAll(List<?> entities) throws DbException {
        try {
            if (allowTransaction) {
                db.beginTransaction();
            }
            try {
                for (Object entity : entities) {
                    insert(entity);
                }
                if (allowTransaction) {
                    db.setTransactionSuccessful();
                }
            } finally {
                if (allowTransaction) {
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            db.delete("\"" + table(entityType) + "\"", null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void insert(Object entity) throws IllegalAccessException {
        String table = table(entity.getClass());
        ContentValues values = new ContentValues();
        Field id = null;
        for (Map.Entry<String, Field> column : columns(entity.getClass()).entrySet()) {
            Object value = column.getValue().get(entity);
            if ("id".equals(column.getKey())) {
                id = column.getValue();
                if (Integer.valueOf(0).equals(value)) {
                    continue;
                }
            }
            if (value instanceof Integer) {
                values.put(column.getKey(), (Integer) value);
            } else {
                values.put(column.getKey(), value == null ? null : value.toString());
            }
        }
        long rowId = db.insertOrThrow("\"" + table + "\"", null, values);
        // Both save and saveAll write the new row id back into an int id field here, which xUtils
        // 2 does only in saveBindingId and saveBindingIdAll.
        if (id != null && id.getType() == int.class) {
            id.setInt(entity, (int) rowId);
        }
    }

    /** The table of the class, created on first use. */
    private synchronized String table(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        String name = table != null ? table.name() : type.getAnnotation(org.xutils.db.annotation.Table.class).name();
        if (!tables.contains(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
            String separator = "";
            for (Map.Entry<String, Field> column : columns(type).entrySet()) {
                sql.append(separator).append('"').append(column.getKey()).append("\" ")
                        .append("id".equals(column.getKey()) ? "INTEGER PRIMARY KEY AUTOINCREMENT"
                                : column.getValue().getType() == int.class ? "INTEGER" : "TEXT");
                separator = ", ";
            }
            db.execSQL(sql.append(')').toString());
            tables.add(name);
        }
        return name;
    }

    private static Map<String, Field> columns(Class<?> type) {
        Map<String, Field> columns = new LinkedHashMap<>();
        for (Field field : type.getDeclaredFields()) {
            String name = null;
            if (field.isAnnotationPresent(Column.class)) {
                name = field.getAnnotation(Column.class).column();
            } else if (field.isAnnotationPresent(Foreign.class)) {
                name = field.getAnnotation(Foreign.class).column();
            } else if (field.isAnnotationPresent(org.xutils.db.annotation.Column.class)) {
                name = field.getAnnotation(org.xutils.db.annotation.Column.class).name();
            }
            if (name != null) {
                field.setAccessible(true);
                columns.put(name, field);
            }
        }
        return columns;
    }
}
