package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class SqlInsertBuilder extends SqlBuilder {
	public SqlInsertBuilder(Class cls) {
		super(cls);
	}

	public SqlInsertBuilder put(String column, String value) {
		values.put(column, value);
		return this;
	}

	/** False when no row was inserted, for example when the key is taken. */
	@Override
	public boolean execute(SQLiteDatabase db) {
		// SQLiteDatabase.insert reports a failed insert as -1 rather than throwing.
		return db.insert(table, null, values) != -1;
	}
}
