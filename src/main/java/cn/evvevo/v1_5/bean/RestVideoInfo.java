/*
 * A public-field record of a video entry (id, title, position, icon URL, type code) with an
 * optional nested IntentInfo that holds action, data, category, type and a list of extras; both
 * toString methods render these fields as text.
 */
package cn.evvevo.v1_5.bean;

import java.util.ArrayList;
import java.util.List;

public class RestVideoInfo {
	public static class IntentInfo {
		public String action = null;
		public String data = null;
		public String category = null;
		public String type = null;
		/**
		 * Starts as an empty list, so toString can call size without a null check; assigning null
		 * here would make toString throw.
		 */
		public List<ExtraData> extras = new ArrayList<ExtraData>();

		@Override
		public String toString() {
			StringBuilder result = new StringBuilder();
			result.append("action: " + action);
			result.append(", data: " + data);
			result.append(", category: " + category);
			result.append(", type: " + type);
			result.append(", extras size: " + extras.size());
			if (extras.size() > 0) {
				result.append("extras: {");
			}
			for (int idx = 0; idx < extras.size(); idx++) {
				result.append("[" + idx + "] => {" + extras.get(idx).toString()
						+ "}");
			}
			if (extras.size() > 0) {
				result.append("}");
			}
			return result.toString();
		}
	}

	/**
	 * Defaults mark unset values: id 0, position -1 and type Integer.MIN_VALUE.
	 */
	public int id = 0;
	public String title = null;
	public int position = -1;
	public String iconUrl = null;
	public int type = Integer.MIN_VALUE;

	public IntentInfo intentInfo = null;

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("id: " + id);
		result.append(", title: " + title);
		result.append(", position: " + position);
		result.append(", iconUrl: " + iconUrl);
		result.append(", type: " + type);
		// intentInfo may be null, in which case the literal text null is printed instead of
		// calling its toString.
		if (intentInfo != null) {
			result.append(", intentInfo: {" + intentInfo.toString() + "}");
		} else {
			result.append(", intentInfo: null");
		}
		return result.toString();
	}
}
