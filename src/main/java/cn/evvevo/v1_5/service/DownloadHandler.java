package cn.evvevo.v1_5.service;

import android.os.Handler;
import android.os.Message;

/**
 * Hands a finished picture download (path in obj, position in arg1) to DownloadPicService on the
 * main thread.
 */
class DownloadHandler extends Handler {

	private final DownloadPicService service;

	DownloadHandler(DownloadPicService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		service.onDownloadFinished(msg.obj, msg.arg1);
	}
}
