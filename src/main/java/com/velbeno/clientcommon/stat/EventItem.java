package com.velbeno.clientcommon.stat;

/**
 * One row of t_event: its id, event type (1 home click, 2 detail click, 3 play) and data text.
 */
public class EventItem {

	private int id;
	private int type;
	private String data;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
