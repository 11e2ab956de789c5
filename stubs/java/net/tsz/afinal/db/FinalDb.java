/*
 * Stand-in for afinal's FinalDb, which no registry serves: the app's one database on Android's
 * SQLite. Each class is kept in a table named after it, with a column for each of its fields,
 * made on first save; text fields are read back.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FinalDb {
    private final SQLiteDatabase mDb;

    private FinalDb(SQLiteDatabase db) {
        mDb = db;
    }

    public static FinalDb create(Context context) {
        return new FinalDb(context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null));
    }

    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        StringBuilder columns = new StringBuilder();
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(clazz)) {
                columns.append(columns.length() == 0 ? "" : ",").append(field.getName());
                Object value = field.get(entity);
                values.put(field.getName(), value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        mDb.execSQL("CREATE TABLE IF NOT EXISTS " + table(clazz) + " (" + columns + ")");
        mDb.insertOrThrow(table(clazz), null, values);
    }

    /** Runs the where clause as it is; an empty list while the table does not exist. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        List<T> list = new ArrayList<>();
        Cursor exists = mDb.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table(clazz)});
        boolean found = exists.moveToFirst();
        exists.close();
        if (!found) {
            return list;
        }
        Cursor cursor = mDb.rawQuery("SELECT * FROM " + table(clazz) + " WHERE " + strWhere, null);
        try {
            while (cursor.moveToNext()) {
                T entity = clazz.newInstance();
                for (Field field : fields(clazz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    // Only String fields are filled from the row in this stub. afinal's FinalDb
                    // also converts and sets fields of other types, such as numbers, booleans and
                    // dates; here those keep whatever value the no-argument constructor gave them.
                    if (index >= 0 && field.getType() == String.class) {
                        field.set(entity, cursor.getString(index));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String table(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
