// Stands in for the KJFrame library: a small ORM over SQLite, one table per class keyed by @Id (else field id).
package org.kymjs.kjframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.kymjs.kjframe.database.annotate.Id;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KJDB {
    private final SQLiteDatabase db;
    private final Map<Class<?>, Table> tables = new HashMap<>();

    private KJDB(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (or creates) the database file dbName in the app's private database folder. */
    public static KJDB create(Context context, String dbName) {
        return new KJDB(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    private static final class Table {
        String name;
        final List<Field> fields = new ArrayList<>();
        final List<String> cols = new ArrayList<>();
        Field key;
        String keyCol;
        boolean auto;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    private static String q(String name) {
        return "\"" + name + "\"";
    }

    private static boolean empty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The class's table, created on first use. */
    private synchronized Table table(Class<?> c) {
        Table t = tables.get(c);
        if (t != null) return t;
        t = new Table();
        // This stub names the table by the simple class name; KJFrame's KJDB uses the full class
        // name with dots turned to underscores, so two classes with the same simple name share one
        // table here.
        t.name = c.getSimpleName();
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            // Fields whose type sqlType does not know, such as dates or chars, are left out of the
            // table in this stub, while KJFrame's KJDB also stores those.
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
            f.setAccessible(true);
            Id id = f.getAnnotation(Id.class);
            String col = id != null && id.column().length() > 0 ? id.column() : f.getName();
            if (id != null || (t.key == null && f.getName().equals("id"))) {
                t.key = f;
                t.keyCol = col;
            }
            t.fields.add(f);
            t.cols.add(col);
        }
        Class<?> kt = t.key == null ? null : t.key.getType();
        t.auto = kt == int.class || kt == Integer.class || kt == long.class || kt == Long.class;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + q(t.name) + " (");
        for (int i = 0; i < t.fields.size(); i++) {
            Field f = t.fields.get(i);
            sql.append(i > 0 ? ", " : "").append(q(t.cols.get(i))).append(' ')
                    .append(f == t.key && t.auto ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());
        tables.put(c, t);
        return t;
    }

    private static Table keyed(Table t) {
        if (t.key == null) throw new IllegalArgumentException(t.name + " has no @Id or id field");
        return t;
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ContentValues values(Table t, Object o, boolean withKey) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < t.fields.size(); i++) {
            Field f = t.fields.get(i);
            if (f == t.key && !withKey) continue;
            Object v = get(f, o);
            String col = q(t.cols.get(i));
            if (v == null) cv.putNull(col);
            else if (v instanceof Boolean) cv.put(col, (Boolean) v ? 1 : 0);
            else if (v instanceof Float || v instanceof Double) cv.put(col, ((Number) v).doubleValue());
            else if (v instanceof Number) cv.put(col, ((Number) v).longValue());
            else cv.put(col, v.toString());
        }
        return cv;
    }

    /** Inserts; an int/long key of 0 is left to autoincrement. Returns the rowid, -1 on failure. */
    private long insert(Table t, Object o) {
        Object k = t.key == null ? null : get(t.key, o);
        boolean withKey = !(t.auto && (k == null || ((Number) k).longValue() == 0));
        return db.insert(q(t.name), null, values(t, o, withKey));
    }

    public void save(Object entity) {
        insert(table(entity.getClass()), entity);
    }

    /** Inserts and writes the generated rowid into an int/long key. */
    public void saveBindId(Object entity) {
        Table t = table(entity.getClass());
        long rowId = insert(t, entity);
        if (rowId == -1 || !t.auto) return;
        try {
            Class<?> kt = t.key.getType();
            t.key.set(entity, kt == long.class || kt == Long.class ? (Object) rowId : (Object) (int) rowId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void update(Object entity) {
        Table t = keyed(table(entity.getClass()));
        db.update(q(t.name), values(t, entity, false), q(t.keyCol) + " = ?", new String[]{String.valueOf(get(t.key, entity))});
    }

    public void update(Object entity, String where) {
        Table t = table(entity.getClass());
        db.update(q(t.name), values(t, entity, false), empty(where) ? null : where, null);
    }

    public void delete(Object entity) {
        Table t = keyed(table(entity.getClass()));
        deleteById(entity.getClass(), get(t.key, entity));
    }

    public void deleteById(Class<?> clazz, Object id) {
        Table t = keyed(table(clazz));
        db.delete(q(t.name), q(t.keyCol) + " = ?", new String[]{String.valueOf(id)});
    }

    /** where "" or null deletes every row. */
    public void deleteByWhere(Class<?> clazz, String where) {
        db.delete(q(table(clazz).name), empty(where) ? null : where, null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, null, orderBy);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        Table t = keyed(table(clazz));
        List<T> list = query(clazz, q(t.keyCol) + " = ?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return query(clazz, where, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
        return query(clazz, where, null, orderBy);
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
        Table t = table(clazz);
        List<T> list = new ArrayList<>();
        Cursor cur = db.query(q(t.name), null, empty(where) ? null : where, args, null, null, empty(orderBy) ? null : orderBy);
        try {
            Constructor<T> make = clazz.getDeclaredConstructor();
            make.setAccessible(true);
            while (cur.moveToNext()) {
                T o = make.newInstance();
                for (int i = 0; i < t.fields.size(); i++) {
                    int idx = cur.getColumnIndex(t.cols.get(i));
                    if (idx < 0 || cur.isNull(idx)) continue;
                    Field f = t.fields.get(i);
                    Class<?> ft = f.getType();
                    if (ft == String.class) f.set(o, cur.getString(idx));
                    else if (ft == int.class || ft == Integer.class) f.set(o, cur.getInt(idx));
                    else if (ft == long.class || ft == Long.class) f.set(o, cur.getLong(idx));
                    else if (ft == boolean.class || ft == Boolean.class) f.set(o, cur.getInt(idx) != 0);
                    else if (ft == float.class || ft == Float.class) f.set(o, cur.getFloat(idx));
                    else f.set(o, cur.getDouble(idx));
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cur.close();
        }
        return list;
    }
}
