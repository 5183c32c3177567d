/*
 * Plain holder for one page of SpecialInfo entries with the total, page number and page size.
 */
package cn.evvevo.v1_5.bean;

import java.util.ArrayList;
import java.util.List;

public class SpecialListInfo {
	
	public int total;
	
	public int pageNo;
	
	public int pageSize;
	
	public List<SpecialInfo> specialList;
	
	/**
	 * Starts with an empty list. The four-argument constructor stores the given list as is and
	 * takes pageSize before pageNo.
	 */
	public SpecialListInfo(){
		specialList = new ArrayList<SpecialInfo>();
	}
	
	
	public SpecialListInfo(int total, int pageSize, int pageNo, List<SpecialInfo> specialList) {
		super();
		this.total = total;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.specialList = specialList;
	}
}
