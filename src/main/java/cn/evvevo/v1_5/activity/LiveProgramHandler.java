package cn.evvevo.v1_5.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 of LiveProgramActivity, sent 800 ms after the focus settles on a category: requests
 * the programmes of the selected category.
 */
class LiveProgramHandler extends Handler {

	private final LiveProgramActivity activity;

	LiveProgramHandler(LiveProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			LiveProgramActivity.requestPrograms(activity,
					activity.categories.get(activity.selectedCategory).getId());
		}
	}
}
