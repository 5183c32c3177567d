package cn.evvevo.v1_5.bean;

/**
 * A group of live categories in the channel menu (name and type number).
 */
public class ChannelCategoryType {

	private String name;
	private int type;

	public ChannelCategoryType() {

	}

	public ChannelCategoryType(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "ChannelCategoryType [name=" + name + ", type=" + type + "]";
	}
}
