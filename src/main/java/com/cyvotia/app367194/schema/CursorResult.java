/*
 * Wraps an Android Cursor as an SqlSource that starts on the first row. Each value read takes
 * column index 1 of the current row and then advances, which updates the flag that isReady
 * returns.
 */
package com.cyvotia.app367194.schema;

import android.database.Cursor;

public final class CursorResult extends SqlSource {
	private Cursor cursor;
	private boolean rowAvailable = false;
	
	public CursorResult(Cursor cursor) {
		this.cursor = cursor;
		rowAvailable = cursor.moveToFirst();
	}
	
	@Override
	public final boolean isReady() {
		return this.rowAvailable;
	}
	
	@Override
	public final boolean isUpgradeNeeded() {
		boolean needed = cursor.getInt(1) == 1;
		rowAvailable = cursor.moveToNext();
		return needed;
	}
	
	@Override
	public final long getVersion() {
		long version = cursor.getLong(1);
		rowAvailable = cursor.moveToNext();
		return version;
	}
	
	@Override
	public final boolean hasTable(String table) {
		// Checks for a column name in the result, not a table; getColumnIndex returns -1 when the
		// name is absent.
		return cursor.getColumnIndex(table) >= 0;
	}

	@Override
	public final void close() {
		cursor.close();
	}
}
