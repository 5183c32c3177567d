package cn.evvevo.v1_5.bean;

/**
 * 打点统计: how many times the action id of a stat type happened.
 */
public class StatInfo {

	/** 点击行为标识下的具体实例 */
	private String id;
	/** 点击行为的标识 */
	private String type;
	private int count;

	public StatInfo(String id, String type, int count) {
		this.id = id;
		this.type = type;
		this.count = count;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public int getCount() {
		return count;
	}

	@Override
	public String toString() {
		return "StatInfo [id=" + id + ", type=" + type + ", count=" + count + "]";
	}
}
