package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * One statement on the table of a DAO class, named by its S__tableName__ field; values are bound as parameters.
 */
public abstract class SqlBuilder {
	protected final String table;
	protected final ContentValues values = new ContentValues();
	private final StringBuilder where = new StringBuilder();
	private final List<String> whereArgs = new ArrayList<String>();

	protected SqlBuilder(Class cls) {
		try {
			// The field must be public and static, because get(null) reads it without an instance.
			table = (String) cls.getField("S__tableName__").get(null);
		} catch (Exception e) {
			throw new IllegalArgumentException(cls + " has no S__tableName__", e);
		}
	}

	/** Adds the condition column=value; several are joined by AND. */
	public SqlBuilder where(String column, String value) {
		where.append(where.length() == 0 ? "" : " AND ").append(column).append("=?");
		// Values are kept in the order of their ? marks. For example,
		// where("a","1").where("b","2") gives "a=? AND b=?" with {"1","2"}.
		whereArgs.add(value);
		return this;
	}

	protected String whereClause() {
		// A null clause makes the statement cover every row of the table.
		return where.length() == 0 ? null : where.toString();
	}

	protected String[] whereArgs() {
		return whereArgs.toArray(new String[whereArgs.size()]);
	}

	public abstract boolean execute(SQLiteDatabase db);
}
