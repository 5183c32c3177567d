package com.velbeno.clientcommon.download.video;

/**
 * Message payload from a download worker to the dispatcher's main-thread handler.
 */
class VideoMessageObj {

	final VideoDownloadTask tsk;
	final String key;
	private long downloaded;
	private long total;

	VideoMessageObj(VideoDownloadTask tsk, String key) {
		this.tsk = tsk;
		this.key = key;
	}

	long getDownloaded() {
		return downloaded;
	}

	void setDownloaded(long downloaded) {
		this.downloaded = downloaded;
	}

	long getTotal() {
		return total;
	}

	void setTotal(long total) {
		this.total = total;
	}
}
