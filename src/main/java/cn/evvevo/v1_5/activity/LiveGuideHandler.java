package cn.evvevo.v1_5.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Runs LiveGuideActivity's category changes on the main thread; the message object is the
 * category index. Message 1 switches the guide to the category at once (list cleared, loading
 * shown), message 0 selects it, which requests its programmes.
 */
class LiveGuideHandler extends Handler {

	private final LiveGuideActivity activity;

	LiveGuideHandler(LiveGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int index = (Integer) msg.obj;
		switch (msg.what) {
		case 0:
			activity.selectGuideCategory(index);
			break;
		case 1:
			activity.switchGuideCategory(index);
			break;
		}
	}
}
