/*
 * Plain holder for a picture URL, a validity date kept as text and an int type, with a toString
 * that lists all three.
 */
package cn.evvevo.v1_5.bean;

public class StartPic {
	public String picUrl;
	public String validDate;
	public int type;
	
	public StartPic() {}
	
	public StartPic(String picUrl, String validDate, int type) {
		this.picUrl = picUrl;
		this.validDate = validDate;
		this.type = type;
	}
	
	public String toString() {
		return new StringBuilder("StartPic [")
	            .append(("picUrl=")).append(picUrl).append(", ")
	            .append(("validDate=")).append(validDate).append(", ")
	            .append(("type=")).append(type)
	            .append("]").toString();
	}
}
