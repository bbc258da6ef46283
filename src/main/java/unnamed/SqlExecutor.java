/*
 * Static helpers that run raw SQL on a given database: queries map each cursor row to a new object
 * through reflection. queryOne and queryList close their cursor in finally, even when mapping
 * throws. executeBatch commits only when every builder returns true.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the DAOs' SQL; query rows become new instances of the given class, column by public field name.
 */
public final class SqlExecutor {
	private SqlExecutor() {
	}

	/** The first row, or null when there is none. */
	public static Object queryOne(SQLiteDatabase db, Class cls, String[] args, String sql) throws Exception {
		Cursor cursor = db.rawQuery(sql, args);
		try {
			// On a fresh cursor, moveToNext moves to the first row; false means the result is
			// empty.
			return cursor.moveToNext() ? toObject(cursor, cls) : null;
		} finally {
			cursor.close();
		}
	}

	public static List queryList(SQLiteDatabase db, Class cls, String[] args, String sql) throws Exception {
		List list = new ArrayList();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				list.add(toObject(cursor, cls));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public static boolean executeUpdate(SQLiteDatabase db, List params, String sql) {
		db.execSQL(sql, params.toArray());
		return true;
	}

	/** Runs the builders in one transaction; true only when each of them succeeds. */
	public static boolean executeBatch(SQLiteDatabase db, List<SqlBuilder> builders) {
		db.beginTransaction();
		try {
			for (SqlBuilder builder : builders) {
				if (!builder.execute(db)) {
					// Returning here skips setTransactionSuccessful, so endTransaction rolls back
					// the earlier builders' work.
					return false;
				}
			}
			db.setTransactionSuccessful();
			return true;
		} finally {
			db.endTransaction();
		}
	}

	private static Object toObject(Cursor cursor, Class cls) throws Exception {
		// cls needs an accessible no-argument constructor.
		Object object = cls.newInstance();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			Field field;
			try {
				// A column with no matching public field is skipped, so SELECT * may return extra
				// columns.
				field = cls.getField(cursor.getColumnName(i));
			} catch (NoSuchFieldException e) {
				continue;
			}
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			Class type = field.getType();
			if (type == String.class) {
				field.set(object, cursor.getString(i));
			} else if (type == int.class) {
				field.setInt(object, cursor.getInt(i));
			} else if (type == long.class) {
				// Fields of other types, such as double or boolean, keep their defaults.
				field.setLong(object, cursor.getLong(i));
			}
		}
		return object;
	}
}
