/*
 * Pairs a total count with a list of ProblemInfo entries, both set in the constructor.
 */
package cn.evvevo.v1_5.bean;

import java.util.List;

public class ProblemListData {

	public int total;
	public List<ProblemInfo> appList;
	public ProblemListData(int total, List<ProblemInfo> appList) {
		super();
		this.total = total;
		this.appList = appList;
	}
	
	
	
}
