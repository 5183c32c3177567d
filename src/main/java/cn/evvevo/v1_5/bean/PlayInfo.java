/*
 * Describes a playable item and its stream addresses at four quality levels, each held both as a
 * single request URL and as a list of play URLs. getM3U8List and getM3U8RequestUrl pick the
 * requested level and, when it has nothing, fall back to the other levels in a fixed order.
 * setM3U8List and setM3U8RequestUrl store into the slot for exactly one level. fillSelf links the
 * two forms by turning each request URL that is set into a one-item play list.
 */
package cn.evvevo.v1_5.bean;

import android.text.TextUtils;

import cn.evvevo.v1_5.util.VideoInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayInfo {
	private String id;
	private String name;
	private String duration;// 视频时长
	private String needuptime;
	private String handle;// 播放地址句柄
	private String sourceId;// 源id
	private String sourceName;
	private String requestCount;// m3u8请求次数

	private String superHighM3U8RequestUrl;
	private String superM3U8RequestUrl;
	private String highM3U8RequestUrl;// 高清地址
	private String standardM3U8RequestUrl;// 标清地址
	private List<String> superHighM3U8List;
	private List<String> superM3U8List;
	private List<String> highM3U8List;// 高清播放url列表
	private List<String> standardM3U8List;// 标清播放url列表

	private boolean isKds;

	public List<String> getM3U8List(int resolutionType) {
		// Returns the requested level's list if it is non-null and non-empty; otherwise it walks a
		// fallback chain. The last candidate in each chain is returned unchecked, so the result
		// can be null or empty when no level has entries. Unknown resolution values reach default
		// and give null.
		List<String> resultList = null;
		switch (resolutionType) {
		// NONE is handled like NORMAL. The order is standard, high, super, super high; for
		// example, with only the high list filled, NORMAL returns the high list.
		case VideoInfoUtils.RESOLUTION_NONE:
		case VideoInfoUtils.RESOLUTION_NORMAL:
			// 标清
			if (standardM3U8List != null && standardM3U8List.size() > 0) {
				resultList = standardM3U8List;
			} else {
				if (highM3U8List != null && highM3U8List.size() > 0) {
					resultList = highM3U8List;
				} else if (superM3U8List != null && superM3U8List.size() > 0) {
					resultList = superM3U8List;
				} else {
					resultList = superHighM3U8List;
				}
			}
			break;
		// The order is high, super, super high, and then standard as the last resort, so the lower
		// level is chosen only after every higher one is empty.
		case VideoInfoUtils.RESOLUTION_HIGH:
			// 高清
			if (highM3U8List != null && highM3U8List.size() > 0) {
				resultList = highM3U8List;
			} else {
				if (superM3U8List != null && superM3U8List.size() > 0) {
					resultList = superM3U8List;
				} else if (superHighM3U8List != null
						&& superHighM3U8List.size() > 0) {
					resultList = superHighM3U8List;
				} else {
					resultList = standardM3U8List;
				}
			}
			break;
		// The order is super, super high, high, standard.
		case VideoInfoUtils.RESOLUTION_SUPER:
			if (superM3U8List != null && superM3U8List.size() > 0) {
				resultList = superM3U8List;
			} else {
				if (superHighM3U8List != null && superHighM3U8List.size() > 0) {
					resultList = superHighM3U8List;
				} else if (highM3U8List != null && highM3U8List.size() > 0) {
					resultList = highM3U8List;
				} else {
					resultList = standardM3U8List;
				}
			}
			break;
		// The order is super high, super, high, standard.
		case VideoInfoUtils.RESOLUTION_SUPER_HIGH:
			if (superHighM3U8List != null && superHighM3U8List.size() > 0) {
				resultList = superHighM3U8List;
			} else {
				if (superM3U8List != null && superM3U8List.size() > 0) {
					resultList = superM3U8List;
				} else if (highM3U8List != null && highM3U8List.size() > 0) {
					resultList = highM3U8List;
				} else {
					resultList = standardM3U8List;
				}
			}
			break;
		default:
			break;
		}
		return resultList;
	}

	public String getM3U8RequestUrl(int resolutionType) {
		// Uses the same level choice and fallback chains as getM3U8List. A URL counts as present
		// only when TextUtils.isEmpty is false, so an empty string is skipped just like null. The
		// final fallback can still return null or an empty string, and unknown types return null.
		String resultUrl = null;
		switch (resolutionType) {
		case VideoInfoUtils.RESOLUTION_NONE:
		case VideoInfoUtils.RESOLUTION_NORMAL:
			// 标清
			if (!TextUtils.isEmpty(standardM3U8RequestUrl)) {
				resultUrl = standardM3U8RequestUrl;
			} else {
				if (!TextUtils.isEmpty(highM3U8RequestUrl)) {
					resultUrl = highM3U8RequestUrl;
				} else if (!TextUtils.isEmpty(superM3U8RequestUrl)) {
					resultUrl = superM3U8RequestUrl;
				} else {
					resultUrl = superHighM3U8RequestUrl;
				}
			}
			break;
		case VideoInfoUtils.RESOLUTION_HIGH:
			// 高清
			if (!TextUtils.isEmpty(highM3U8RequestUrl)) {
				resultUrl = highM3U8RequestUrl;
			} else {
				if (!TextUtils.isEmpty(superM3U8RequestUrl)) {
					resultUrl = superM3U8RequestUrl;
				} else if (!TextUtils.isEmpty(superHighM3U8RequestUrl)) {
					resultUrl = superHighM3U8RequestUrl;
				} else {
					resultUrl = standardM3U8RequestUrl;
				}
			}
			break;
		case VideoInfoUtils.RESOLUTION_SUPER:
			if (!TextUtils.isEmpty(superM3U8RequestUrl)) {
				resultUrl = superM3U8RequestUrl;
			} else {
				if (!TextUtils.isEmpty(superHighM3U8RequestUrl)) {
					resultUrl = superHighM3U8RequestUrl;
				} else if (!TextUtils.isEmpty(highM3U8RequestUrl)) {
					resultUrl = highM3U8RequestUrl;
				} else {
					resultUrl = standardM3U8RequestUrl;
				}
			}
			break;
		case VideoInfoUtils.RESOLUTION_SUPER_HIGH:
			if (!TextUtils.isEmpty(superHighM3U8RequestUrl)) {
				resultUrl = superHighM3U8RequestUrl;
			} else {
				if (!TextUtils.isEmpty(superM3U8RequestUrl)) {
					resultUrl = superM3U8RequestUrl;
				} else if (!TextUtils.isEmpty(highM3U8RequestUrl)) {
					resultUrl = highM3U8RequestUrl;
				} else {
					resultUrl = standardM3U8RequestUrl;
				}
			}
			break;
		default:
			break;
		}
		return resultUrl;
	}

	public void setM3U8RequestUrl(int resolutionType, String url) {
		// Only the four concrete levels are stored. RESOLUTION_NONE and any other value reach
		// default and leave every field unchanged, unlike the getters, which treat NONE as NORMAL.
		switch (resolutionType) {
		case VideoInfoUtils.RESOLUTION_NORMAL:
			// 标清
			setStandardM3U8RequestUrl(url);
			break;
		case VideoInfoUtils.RESOLUTION_HIGH:
			// 高清
			setHighM3U8RequestUrl(url);
			break;
		case VideoInfoUtils.RESOLUTION_SUPER:
			setSuperM3U8RequestUrl(url);
			break;
		case VideoInfoUtils.RESOLUTION_SUPER_HIGH:
			setSuperHighM3U8RequestUrl(url);
			break;
		default:
			break;
		}
	}

	public void setM3U8List(int resolutionType, List<String> playUrlList) {
		// Uses the same level mapping as setM3U8RequestUrl and stores the given list reference as
		// is.
		switch (resolutionType) {
		case VideoInfoUtils.RESOLUTION_NORMAL:
			// 标清
			setStandardM3U8List(playUrlList);
			break;
		case VideoInfoUtils.RESOLUTION_HIGH:
			// 高清
			setHighM3U8List(playUrlList);
			break;
		case VideoInfoUtils.RESOLUTION_SUPER:
			setSuperM3U8List(playUrlList);
			break;
		case VideoInfoUtils.RESOLUTION_SUPER_HIGH:
			setSuperHighM3U8List(playUrlList);
			break;
		default:
			break;
		}
	}

	public void fillSelf() {
		// For each level whose request URL is non-null, replaces that level's list with a new list
		// holding only that URL; for example, a set high URL makes getM3U8List(RESOLUTION_HIGH)
		// return a list containing just that URL. Levels with a null URL keep whatever list they
		// had. An empty-string URL is non-null, so it becomes a one-item list, which getM3U8List
		// then accepts as non-empty.
		if (superM3U8RequestUrl != null) {
			superM3U8List = new ArrayList<String>();
			superM3U8List.add(superM3U8RequestUrl);
		}

		if (highM3U8RequestUrl != null) {
			highM3U8List = new ArrayList<String>();
			highM3U8List.add(highM3U8RequestUrl);
		}

		if (standardM3U8RequestUrl != null) {
			standardM3U8List = new ArrayList<String>();
			standardM3U8List.add(standardM3U8RequestUrl);
		}
		
		if (superHighM3U8RequestUrl != null) {
			superHighM3U8List = new ArrayList<String>();
			superHighM3U8List.add(superHighM3U8RequestUrl);
		}
		
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getNeeduptime() {
		return needuptime;
	}

	public void setNeeduptime(String needuptime) {
		this.needuptime = needuptime;
	}

	public String getHandle() {
		return handle;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getRequestCount() {
		return requestCount;
	}

	public void setRequestCount(String requestCount) {
		this.requestCount = requestCount;
	}

	public String getSuperM3U8RequestUrl() {
		return superM3U8RequestUrl;
	}

	public void setSuperM3U8RequestUrl(String superM3U8RequestUrl) {
		this.superM3U8RequestUrl = superM3U8RequestUrl;
	}

	public String getHighM3U8RequestUrl() {
		return highM3U8RequestUrl;
	}

	public void setHighM3U8RequestUrl(String highM3U8RequestUrl) {
		this.highM3U8RequestUrl = highM3U8RequestUrl;
	}

	public String getStandardM3U8RequestUrl() {
		return standardM3U8RequestUrl;
	}

	public void setStandardM3U8RequestUrl(String standardM3U8RequestUrl) {
		this.standardM3U8RequestUrl = standardM3U8RequestUrl;
	}

	public List<String> getSuperM3U8List() {
		return superM3U8List;
	}

	public void setSuperM3U8List(List<String> superM3U8List) {
		this.superM3U8List = superM3U8List;
	}

	public List<String> getHighM3U8List() {
		return highM3U8List;
	}

	public void setHighM3U8List(List<String> highM3U8List) {
		this.highM3U8List = highM3U8List;
	}

	public List<String> getStandardM3U8List() {
		return standardM3U8List;
	}

	public void setStandardM3U8List(List<String> standardM3U8List) {
		this.standardM3U8List = standardM3U8List;
	}

	public String getSuperHighM3U8RequestUrl() {
		return superHighM3U8RequestUrl;
	}

	public void setSuperHighM3U8RequestUrl(String superHighM3U8RequestUrl) {
		this.superHighM3U8RequestUrl = superHighM3U8RequestUrl;
	}

	public List<String> getSuperHighM3U8List() {
		return superHighM3U8List;
	}

	public void setSuperHighM3U8List(List<String> superHighM3U8List) {
		this.superHighM3U8List = superHighM3U8List;
	}

	public boolean isKds() {
		return isKds;
	}

	public void setKds(boolean isKds) {
		this.isKds = isKds;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

}
