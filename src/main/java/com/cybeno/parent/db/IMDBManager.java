package com.cybeno.parent.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The chat database of the user signed in to the chat service; closed before another user signs
 * in.
 */
public class IMDBManager {

	private static IMDBManager instance = null;
	private SQLiteDatabase db;

	private IMDBManager() {
	}

	public static synchronized IMDBManager getInstance() {
		if (instance == null) {
			instance = new IMDBManager();
		}
		return instance;
	}

	public synchronized void closeDB() {
		if (db != null) {
			db.close();
			db = null;
		}
	}
}
