package org.cocos2dx.lua;

import java.util.HashMap;

/**
 * @Description: 与LUA数据交互的表
 */
public class LuaTable {
	/**
	 * Values are kept by type, so one key may appear up to three times, once per map.
	 */
	private HashMap<String, Number> numberMap = new HashMap<String, Number>();
	private HashMap<String, String> stringMap = new HashMap<String, String>();
	private HashMap<String, Boolean> boolMap = new HashMap<String, Boolean>();

	public LuaTable() {
	}

	public void add(String key, String value) {
		stringMap.put(key, value);
	}

	/**
	 * Ints are stored as doubles, so 3 is written as "3.0" and every int keeps its exact value.
	 */
	public void add(String key, int value) {
		numberMap.put(key, (double) value);
	}

	public void add(String key, float value) {
		numberMap.put(key, value);
	}

	public void add(String key, boolean value) {
		boolMap.put(key, value);
	}

	/**
	 * Builds Lua table-constructor source. Key order within each map is not fixed. The trailing
	 * comma before '}' is valid in Lua. Backslashes, quotes and line breaks in string values are
	 * escaped, so each value stays one Lua string.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("{");

		for (String key : stringMap.keySet()) {
			builder.append(key);
			builder.append("='");
			builder.append(String.valueOf(stringMap.get(key)).replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r"));
			builder.append("',");
		}

		for (String key : numberMap.keySet()) {
			builder.append(key);
			builder.append("=");
			builder.append(numberMap.get(key));
			builder.append(",");
		}

		for (String key : boolMap.keySet()) {
			builder.append(key);
			builder.append("=");
			builder.append(boolMap.get(key));
			builder.append(",");
		}

		builder.append("}");
		return builder.toString();
	}
}
