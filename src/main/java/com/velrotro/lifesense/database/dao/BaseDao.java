/*
 * Maps plain objects to and from SQLite rows by reflection over their instance fields. Writes go
 * through toValues, which turns each field into a column value by its runtime type. Reads go
 * through query, which builds one object per row with the class's no-argument constructor and
 * fills each field from the column of the same name by its declared type. All methods use the one
 * SQLiteDatabase given at construction.
 */
package com.velrotro.lifesense.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Generic table access for the DAOs. An object maps to a row by its instance fields (those of its
 * superclasses too): field name = column name. Columns with no field are ignored when reading.
 */
public class BaseDao {

	private SQLiteDatabase db;

	public BaseDao(SQLiteDatabase db) {
		this.db = db;
	}

	public SQLiteDatabase getDB() {
		return db;
	}

	/**
	 * autoKeyCol, when not null, is an autoincrement column left out of the insert. Returns the
	 * row id, or -1.
	 */
	public long insert(String table, Object obj, String autoKeyCol) {
		ContentValues values = toValues(obj);
		if (autoKeyCol != null) {
			// Removing the column lets SQLite assign the key, rather than writing the object's
			// current value.
			values.remove(autoKeyCol);
		}
		return db.insert(table, null, values);
	}

	public List<Object> queryAllData(String table, Class<?> clazz) {
		// Every row of the table comes back, as instances of clazz.
		return query(clazz, "select * from " + table);
	}

	/**
	 * All rows matching whereSql, which is appended after WHERE as it stands.
	 */
	public List<Object> queryOneData(String table, Class<?> clazz, String whereSql) {
		return query(clazz, "select * from " + table + " where " + whereSql);
	}

	public long updateOneData(String table, String keyCol, Object keyVal, Object obj) {
		// keyVal is turned into text by String.valueOf and bound as the argument. Every field of
		// obj is written, so any null fields set their columns to NULL.
		return db.update(table, toValues(obj), keyCol + "=?", new String[] { String.valueOf(keyVal) });
	}

	public long deleteOneData(String table, String col, Object val) {
		return db.delete(table, col + "=?", new String[] { String.valueOf(val) });
	}

	public long deleteAllData(String table) {
		// The where clause "1" matches every row and makes the call return how many rows were
		// deleted.
		return db.delete(table, "1", null);
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		// Superclass fields come after the subclass's own fields; the walk stops at Object.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Static fields are not row data. Synthetic fields, such as an inner class's link
				// to its outer instance, are skipped too.
				if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
					// This allows private fields to be read and written.
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static ContentValues toValues(Object obj) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields(obj.getClass())) {
				Object v = f.get(obj);
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Integer) {
					values.put(f.getName(), (Integer) v);
				} else if (v instanceof Long) {
					values.put(f.getName(), (Long) v);
				} else if (v instanceof Double) {
					values.put(f.getName(), (Double) v);
				} else if (v instanceof Float) {
					values.put(f.getName(), (Float) v);
				} else if (v instanceof Boolean) {
					// Booleans are stored as 1 or 0; query reads them back as true for any nonzero
					// value.
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				} else {
					// Any other type is stored as the text from its toString.
					values.put(f.getName(), v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private List<Object> query(Class<?> clazz, String sql) {
		List<Object> list = new ArrayList<Object>();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			List<Field> fields = fields(clazz);
			while (cursor.moveToNext()) {
				// clazz must have a no-argument constructor the caller can reach, or the query
				// fails with a RuntimeException.
				Object obj = clazz.getDeclaredConstructor().newInstance();
				for (Field f : fields) {
					int i = cursor.getColumnIndex(f.getName());
					// A missing column or a NULL value leaves the field at its constructor
					// default.
					if (i < 0 || cursor.isNull(i)) {
						continue;
					}
					Class<?> t = f.getType();
					// Only int, long, double, float and boolean fields are read by type; every
					// other field receives cursor.getString, so such fields must be Strings.
					if (t == int.class) {
						f.setInt(obj, cursor.getInt(i));
					} else if (t == long.class) {
						f.setLong(obj, cursor.getLong(i));
					} else if (t == double.class) {
						f.setDouble(obj, cursor.getDouble(i));
					} else if (t == float.class) {
						f.setFloat(obj, cursor.getFloat(i));
					} else if (t == boolean.class) {
						f.setBoolean(obj, cursor.getInt(i) != 0);
					} else {
						f.set(obj, cursor.getString(i));
					}
				}
				list.add(obj);
			}
		} catch (Exception e) {
			// Reflection failures are wrapped, so callers see only unchecked exceptions.
			throw new RuntimeException(e);
		} finally {
			// The cursor is closed on success and on failure alike.
			cursor.close();
		}
		return list;
	}

}
