/*
 * Plain holder pairing a boxed Long id, which can be null, with a name and small and large image
 * URLs.
 */
package cn.evvevo.v1_5.bean;

public class SpecialInfo {
	
	public Long specialId;
	public String name;
	public String smallImgUrl;
	public String bigImgUrl;
	
	public SpecialInfo(){}
	
	public SpecialInfo(Long specialId, String name, String smallImgUrl,
			String bigImgUrl) {
		super();
		this.specialId = specialId;
		this.name = name;
		this.smallImgUrl = smallImgUrl;
		this.bigImgUrl = bigImgUrl;
	}
}
