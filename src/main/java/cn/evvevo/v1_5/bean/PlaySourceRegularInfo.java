/*
 * Holds a play source rule string and its numeric type codes; getType maps the int type code to
 * the LIVE or VOD enum.
 */
package cn.evvevo.v1_5.bean;

public class PlaySourceRegularInfo {
	private static final long serialVersionUID = 1L;
	
	public enum RegularType {
		LIVE,
		VOD
	}

	public int type;
	public int sourceType;
	public String regular;
	public String sourceTypeId;// 视频源id
	
	public RegularType getType() {
		// 1: 直播; 其他: 点播
		return type == 1 ? RegularType.LIVE : RegularType.VOD;
	}

	@Override
	public String toString() {
		return "PlaySourceRegularInfo [type=" + type + ", sourceType="
				+ sourceType + ", regular=" + regular + ", sourceTypeId="
				+ sourceTypeId + "]";
	}

	

}
