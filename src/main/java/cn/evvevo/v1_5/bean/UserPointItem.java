/*
 * Holds one point or time record for a user: a date string, a stamp and its date, the total,
 * remaining and uploaded amounts as longs, a type code and the user uid. All values are set by the
 * constructor and then read or replaced through getters and setters. toString prints every field
 * on one line for logging.
 */
package cn.evvevo.v1_5.bean;

public class UserPointItem {

	private String date;
	
	private long stamp;
	
	private String stampDate;
	
	private long totalStamp;
	
	private long remainStamp;
	
	private long uploadStamp;
	
	private int type;
	
	private String userUid;

	public UserPointItem(String date, long stamp, String stampDate,
			long totalTime, long remainTime, long uploadTime, int type,
			String userUid) {
		super();
		this.date = date;
		this.stamp = stamp;
		this.stampDate = stampDate;
		this.totalStamp = totalTime;
		this.remainStamp = remainTime;
		this.uploadStamp = uploadTime;
		this.type = type;
		this.userUid = userUid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getStamp() {
		return stamp;
	}

	public void setStamp(long stamp) {
		this.stamp = stamp;
	}

	public String getStampDate() {
		return stampDate;
	}

	public void setStampDate(String stampDate) {
		this.stampDate = stampDate;
	}

	public long getTotalStamp() {
		return totalStamp;
	}

	/**
	 * The total, remain and upload setters take an int and widen it to long, so only the
	 * constructor can store a value beyond the int range.
	 */
	public void setTotalStamp(int totalTime) {
		this.totalStamp = totalTime;
	}

	public long getRemainStamp() {
		return remainStamp;
	}

	public void setRemainStamp(int remainTime) {
		this.remainStamp = remainTime;
	}

	public long getUploadStamp() {
		return uploadStamp;
	}

	public void setUploadStamp(int uploadTime) {
		this.uploadStamp = uploadTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserUid() {
		return userUid;
	}

	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}

	@Override
	public String toString() {
		// The labels use the Time names of the constructor arguments, not the Stamp names of the
		// fields.
		return " date : " + date + " stamp : " + stamp + " stampDate : "
				+ stampDate + " totalTime : " + totalStamp 
				+ " remainTime : " + remainStamp + " uploadTime : " 
				+ uploadStamp + " type : " + type +  " userUid : " +  userUid;
	}
}
