package com.cyvotia.app367194.schema;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Executes SQL statements through a <code>SQLiteDatabase</code> connection.
 * 
 * @see SQLiteDatabase
 *
 */
public final class SqliteStatementRunner extends SchemaLoader {
	
	private SQLiteDatabase database;

	/**
	 * 
	 * @param database Used to process a SQL query, update or insert
	 */
	public SqliteStatementRunner(SQLiteDatabase database, String xml) {
		super(xml);
		this.database = database;
	}
	
	@Override
	public final SqlSource query(String sql) {
		// The returned CursorResult owns the cursor, which is released only through its close().
		Cursor c = database.rawQuery(sql, null);
		return new CursorResult(c);
	}
	
	@Override
	public final void executeUpdate(String sql) {
		// Updates and inserts run the same way: execute() returns neither a row count nor a row
		// id.
		SQLiteStatement stmt = database.compileStatement(sql);
		// Closed in finally, so a failing statement is released too.
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}
	
	@Override
	public final void executeInsert(String sql) {
		SQLiteStatement stmt = database.compileStatement(sql);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}
}
