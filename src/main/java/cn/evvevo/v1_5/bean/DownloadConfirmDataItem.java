package cn.evvevo.v1_5.bean;

import java.util.List;

/**
 * One row of the download confirm dialog: a name and the choices, with the one now selected.
 */
public class DownloadConfirmDataItem {

	/** row in the dialog, from 0: VideoInfoUtils.DOWNLOAD_CONFIRM_DLG_ITEM_POSITION_SOURCE, _RESOLUTION, _LOCATION */
	private int position;
	private String name;
	/** choices; strings, or VideoDetailInfo2.VideoSourceInfo for the source row */
	private List contentList;
	private int contentIndex;

	public DownloadConfirmDataItem() {

	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List getContentList() {
		return contentList;
	}

	public void setContentList(List contentList) {
		this.contentList = contentList;
	}

	public int getContentIndex() {
		return contentIndex;
	}

	public void setContentIndex(int contentIndex) {
		this.contentIndex = contentIndex;
	}
}
