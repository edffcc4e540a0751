/*
 * Base SQLiteOpenHelper for subclasses, which must still supply onCreate and onUpgrade. Its static
 * helpers turn a 2D array into a column list, build and run a CREATE TABLE statement from it, and
 * drop a table if it exists. Each statement runs in its own transaction.
 */
package com.sohu.focus.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库帮助类。该类的子类只要提供表名,需要创建表的创建语句即可。
 * 
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

	/** 数据库版本号 */
	public static final int DATABASE_VERSION = 8;
	/** 建表语句前缀 */
	private static final String CREATE_TABLE_PREFIX = "CREATE TABLE ";

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static List<String[]> toRows(String[][] rowArray) {
		List<String[]> rows = new ArrayList<String[]>(rowArray.length);
		for (String[] row : rowArray) {
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Tokens of each inner array are each followed by a space, and columns are comma-separated;
	 * table t with {id,INTEGER},{name,TEXT} gives "CREATE TABLE t(id INTEGER ,name TEXT )". Table
	 * name and tokens are appended as given.
	 */
	public static void createTable(SQLiteDatabase db, String table, List<String[]> rows) {
		StringBuilder builder = new StringBuilder(CREATE_TABLE_PREFIX);
		builder.append(table).append('(');
		boolean isFirst = true;
		for (String[] row : rows) {
			if (!isFirst) {
				builder.append(',');
			}
			for (String col : row) {
				builder.append(col).append(' ');
			}
			isFirst = false;
		}
		builder.append(')');
		// endTransaction in finally commits only after setTransactionSuccessful; if execSQL
		// throws, the work is rolled back and the exception propagates.
		db.beginTransaction();
		try {
			db.execSQL(builder.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static void dropTable(SQLiteDatabase db, String table) {
		db.beginTransaction();
		try {
			db.execSQL("drop table if exists " + table);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

}
