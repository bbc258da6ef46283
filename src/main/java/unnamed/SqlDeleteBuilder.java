/*
 * Deletes the rows the where conditions match; with no condition, SQLite deletes every row.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class SqlDeleteBuilder extends SqlBuilder {
	public SqlDeleteBuilder(Class cls) {
		super(cls);
	}

	@Override
	public boolean execute(SQLiteDatabase db) {
		db.delete(table, whereClause(), whereArgs());
		return true;
	}
}
