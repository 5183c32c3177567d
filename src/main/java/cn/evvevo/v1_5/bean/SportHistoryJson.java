/*
 * Adds a SportHistory list to BaseJsonData; Gson fills it from the JSON field named result and
 * leaves it null when that field is absent.
 */
package cn.evvevo.v1_5.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SportHistoryJson extends BaseJsonData {

	@SerializedName("result")
	private List<SportHistory> sportHistoryList;

	public List<SportHistory> getSportHistoryList() {
		return sportHistoryList;
	}

	public void setSportHistoryList(List<SportHistory> sportHistoryList) {
		this.sportHistoryList = sportHistoryList;
	}
}
