/*
 * Plain holder for one page of VideoInfo items with its total, page number, page size and an
 * optional background picture URL.
 */
package cn.evvevo.v1_5.bean;

import java.util.ArrayList;
import java.util.List;

public class SpeciaVideoListData {

	public int total;
	public int pageNo;
	public int pageSize;
	public String picBackgroundUrl;
	public List<VideoInfo> videoList;

	/**
	 * Only this constructor creates an empty list; the other two keep the caller's list as given,
	 * null included.
	 */
	public SpeciaVideoListData() {
		videoList = new ArrayList<VideoInfo>();
	}

	public SpeciaVideoListData(int total, int pageSize, int pageNo,
			List<VideoInfo> li) {
		this.total = total;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.videoList = li;
	}
	
	public SpeciaVideoListData(int total, int pageSize, int pageNo, String picBackgroundUrl,
			List<VideoInfo> li) {
		this.total = total;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.picBackgroundUrl = picBackgroundUrl;
		this.videoList = li;
	}
}
