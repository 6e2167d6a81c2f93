/*
 * A lazily made single instance, created under the class lock so two threads get the same one;
 * closeDB has nothing to release.
 */
package com.cybeno.parent.db;

/**
 * The chat database of the user signed in to the chat service, closed before another user signs
 * in. The chat stand-in keeps its state in memory, so there is no database file to close.
 */
public class IMDBManager {

	private static IMDBManager instance = null;

	private IMDBManager() {
	}

	public static synchronized IMDBManager getInstance() {
		if (instance == null) {
			instance = new IMDBManager();
		}
		return instance;
	}

	public void closeDB() {
	}
}
