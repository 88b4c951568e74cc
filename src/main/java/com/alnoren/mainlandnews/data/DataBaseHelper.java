package com.alnoren.mainlandnews.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the dictionary database, building it the first time from the
 * plain-text dictionary in the assets: one word a line, as
 * "chinese TAB jyutping TAB english senses separated by /".
 */
public class DataBaseHelper {

	private static final String DB_NAME = "dictionary.db";
	private static final String DICTIONARY_ASSET = "dictionary.txt";

	private Context context;
	private SQLiteDatabase db;

	public DataBaseHelper(Context context) {
		this.context = context;
	}

	/**
	 * Builds the dictionary database unless it is already there. It is built
	 * under a working name and takes its own only once whole, so that a build
	 * that fails partway is made again at the next start.
	 */
	public void createDataBase() throws IOException {
		// The file gets its real name only after a whole build, so its presence alone means the
		// dictionary is complete.
		File file = new File(getDBFullPath());
		if (file.exists()) {
			return;
		}
		// The databases folder may not exist on a first start, and the database cannot be created
		// without it.
		file.getParentFile().mkdirs();
		File building = new File(file.getPath() + ".part");
		// Drops the working file of a build that stopped partway, so CREATE TABLE starts on an
		// empty database.
		SQLiteDatabase.deleteDatabase(building);
		SQLiteDatabase created = SQLiteDatabase.openOrCreateDatabase(building, null);
		BufferedReader in = new BufferedReader(new InputStreamReader(
				context.getAssets().open(DICTIONARY_ASSET), "UTF-8"));
		try {
			created.execSQL("CREATE TABLE mytable (chinese TEXT, jyutping TEXT, english TEXT, term_len INTEGER, chinese_first_char TEXT)");
			SQLiteStatement insert = created.compileStatement(
					"INSERT INTO mytable VALUES (?, ?, ?, ?, ?)");
			String line;
			while ((line = in.readLine()) != null) {
				// Each line needs three tab-separated fields and a non-empty first one; otherwise
				// the lines below throw, and the next start builds again.
				String[] fields = line.split("\t");
				insert.bindString(1, fields[0]);
				insert.bindString(2, fields[1]);
				insert.bindString(3, fields[2]);
				// Length in Java chars, e.g. 4 for 世界各地.
				insert.bindLong(4, fields[0].length());
				insert.bindString(5, fields[0].substring(0, 1));
				insert.executeInsert();
			}
		} finally {
			// Both are closed even when a line fails, so the working file is not left open.
			in.close();
			created.close();
		}
		building.renameTo(file);
	}

	public void openDataBase() throws SQLException {
		// Read-only and without create, so this throws unless createDataBase has built the file.
		db = SQLiteDatabase.openDatabase(getDBFullPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public SQLiteDatabase getDB() {
		return db;
	}

	/**
	 * @return the path of the database file
	 */
	public String getDBFullPath() {
		return context.getDatabasePath(DB_NAME).getPath();
	}
}
