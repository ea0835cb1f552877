// Stand-in for LitePal (org.litepal), not served by any registry here: one SQLite table per model class, a column per field.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the model classes. The table is named after the class; its columns are the class's
 * (and superclasses') non-static, non-transient fields of a storable type that are not marked
 * {@code @Column(ignore = true)}. The int field {@code id} is the row id.
 */
public class DataSupport {

    /** The database each table was created in, so a new database gets its tables again. */
    private static final Map<Class<?>, SQLiteDatabase> tables = new HashMap<>();

    /**
     * Updates the row of this id, or inserts one (with this id when it is above 0). A new row id
     * is written back into the id field.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = table(getClass());
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field field : fields(getClass())) {
                if (field.getName().equals("id")) {
                    idField = field;
                } else {
                    put(values, field.getName(), field.get(this));
                }
            }
            long id = idField == null ? 0 : ((Number) idField.get(this)).longValue();
            if (id > 0 && db.update(getClass().getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            if (id > 0) {
                values.put("id", id);
            }
            long rowId = db.insertOrThrow(getClass().getSimpleName(), null, values);
            if (idField != null) {
                idField.set(this, (int) rowId);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the row of this object's id; returns the number of rows deleted.
     */
    public int delete() {
        try {
            for (Field field : fields(getClass())) {
                if (field.getName().equals("id")) {
                    return delete(getClass(), ((Number) field.get(this)).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int delete(Class<?> modelClass, long id) {
        return table(modelClass).delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * All rows in id order, each built with the no-argument constructor. NULL columns leave the
     * field as the constructor set it.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(modelClass);
        Cursor cursor = table(modelClass).query(modelClass.getSimpleName(), null, null, null, null, null, "id");
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T record = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(record, read(cursor, index, field.getType()));
                    }
                }
                list.add(record);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Sets the named field to its type's default (0, false or null); the next save stores it.
     */
    public void setToDefault(String fieldName) {
        try {
            for (Field field : fields(getClass())) {
                if (field.getName().equals(fieldName)) {
                    Class<?> type = field.getType();
                    // Here the field itself is reset and save stores it, while in LitePal
                    // setToDefault only marks the column for update and updateAll.
                    field.set(this, !type.isPrimitive() ? null : type == boolean.class ? (Object) false : (Object) (byte) 0);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static synchronized SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        // Here tables appear on first use, while LitePal creates the mapped tables from
        // litepal.xml when the database opens.
        if (tables.get(modelClass) != db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                if (!field.getName().equals("id")) {
                    sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
            tables.put(modelClass, db);
        }
        return db;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && (column == null || !column.ignore()) && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** The column type of a storable field type, null for any other type. */
    private static String sqlType(Class<?> type) {
        // char and java.util.Date fields, which LitePal stores, get no column here.
        if (type == String.class) {
            return "TEXT";
        } else if (type == byte[].class) {
            return "BLOB";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
            return type == char.class || type == void.class ? null : "INTEGER";
        }
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, (String) value);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        }
        return cursor.getString(index);
    }
}
