/*
 * Collects RecommandAppInfo entries together with a total count that stays -1 until it is set.
 */
package cn.evvevo.v1_5.bean;

import java.util.ArrayList;
import java.util.List;

public class RecommandAppGather {
	private int total = -1;
	private List<RecommandAppInfo> applist = null;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<RecommandAppInfo> getApplist() {
		return applist;
	}

	public void setApplist(List<RecommandAppInfo> applist) {
		this.applist = applist;
	}
	
	public void addApp(RecommandAppInfo app) {
		// The list is created on the first add, so getApplist returns null until then unless
		// setApplist has been called.
		if (applist == null) {
			applist = new ArrayList<RecommandAppInfo>();
		}
		applist.add(app);
	}
}
