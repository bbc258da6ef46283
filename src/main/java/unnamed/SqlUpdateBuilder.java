/*
 * Sets the columns given to set on the rows the where conditions match; execute returns true
 * whatever count is updated.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class SqlUpdateBuilder extends SqlBuilder {
	public SqlUpdateBuilder(Class cls) {
		super(cls);
	}

	public SqlUpdateBuilder set(String column, String value) {
		values.put(column, value);
		return this;
	}

	@Override
	public boolean execute(SQLiteDatabase db) {
		db.update(table, values, whereClause(), whereArgs());
		return true;
	}
}
