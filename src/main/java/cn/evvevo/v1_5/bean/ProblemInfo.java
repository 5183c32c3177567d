/*
 * A public-field record with an id, title, apk text and an int show code, created either empty or
 * with all four set.
 */
package cn.evvevo.v1_5.bean;

public class ProblemInfo {
	public String id;
	public String title;
	public String apk;
	public int show;
	public ProblemInfo() {
		super();
	}
	
	public ProblemInfo(String id, String title, String apk, int show) {
		super();
		this.id = id;
		this.title = title;
		this.apk = apk;
		this.show = show;
	}

	
}
