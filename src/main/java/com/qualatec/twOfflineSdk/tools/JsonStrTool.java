package com.qualatec.twOfflineSdk.tools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonStrTool {
	/** A JSON object's top-level values as strings; empty for text that is no JSON object. */
	public static Map<String, String> toMap(String json) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(json);
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, object.isNull(key) ? null : object.get(key).toString());
			}
		} catch (Exception e) {
			LogUtils.w("toMap error:" + e.getMessage());
		}
		return map;
	}
}
