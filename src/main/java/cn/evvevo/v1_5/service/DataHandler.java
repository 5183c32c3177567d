package cn.evvevo.v1_5.service;

import android.os.Handler;
import android.os.Message;

/**
 * Runs DataService's jobs on the main thread: message 1 reports the login, 2 clears the video
 * data, 3 checks the favourites for updates; the message object is the pending task's id.
 */
class DataHandler extends Handler {

	private final DataService service;

	DataHandler(DataService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		int pid = (Integer) msg.obj;
		switch (msg.what) {
		case 1:
			service.reportLogin(pid);
			break;
		case 2:
			service.clearVideoData();
			break;
		case 3:
			service.checkFavoriteUpdate(pid);
			break;
		}
	}
}
