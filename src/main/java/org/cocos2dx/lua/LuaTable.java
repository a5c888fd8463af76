package org.cocos2dx.lua;

import java.util.HashMap;

/**
 * @Description: 与LUA数据交互的表
 */
public class LuaTable {
	/**
	 * Values are kept by type, so one key may appear up to three times, once per map.
	 */
	private HashMap<String, Float> numberMap = new HashMap<String, Float>();
	private HashMap<String, String> stringMap = new HashMap<String, String>();
	private HashMap<String, Boolean> boolMap = new HashMap<String, Boolean>();

	public LuaTable() {
	}

	public void add(String key, String value) {
		stringMap.put(key, value);
	}

	/**
	 * Ints are stored as floats, so 3 is written as "3.0".
	 */
	public void add(String key, int value) {
		add(key, (float) value);
	}

	public void add(String key, float value) {
		numberMap.put(key, value);
	}

	public void add(String key, boolean value) {
		boolMap.put(key, value);
	}

	/**
	 * Builds Lua table-constructor source. Key order within each map is not fixed. The trailing
	 * comma before '}' is valid in Lua.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("{");

		for (String key : stringMap.keySet()) {
			builder.append(key);
			builder.append("='");
			builder.append(stringMap.get(key));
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
