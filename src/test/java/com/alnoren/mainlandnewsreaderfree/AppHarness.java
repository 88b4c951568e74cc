package com.alnoren.mainlandnewsreaderfree;

import com.alnoren.mainlandnews.data.Database;

import java.lang.reflect.Field;

/**
 * Starts the app's world afresh for a run.
 */
public class AppHarness {

	/** Drops the database of an earlier run, as a new process would. */
	public static void freshDatabase() throws Exception {
		Field db = Database.class.getDeclaredField("_db");
		db.setAccessible(true);
		db.set(null, null);
	}
}
