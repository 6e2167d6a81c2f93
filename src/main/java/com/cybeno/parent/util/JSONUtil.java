/*
 * One shared Gson that turns objects into JSON and JSON back into objects of a given class.
 */
package com.cybeno.parent.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JSONUtil {

	private static JSONUtil instance = null;
	private final Gson gson = new Gson();

	private JSONUtil() {
	}

	public static JSONUtil getInstance() {
		if (instance == null) {
			instance = new JSONUtil();
		}
		return instance;
	}

	public String getString(Object object) {
		return gson.toJson(object);
	}

	/**
	 * Returns null when the JSON does not map to the class.
	 */
	public Object getObject(String json, Class<?> clazz) {
		try {
			// A null json gives null. Failures other than a syntax mismatch, such as
			// JsonIOException, still propagate.
			return gson.fromJson(json, clazz);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}
}
