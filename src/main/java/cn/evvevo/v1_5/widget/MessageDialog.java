package cn.evvevo.v1_5.widget;

import android.content.Context;

/**
 * Short message shown over the account pages, in the app's toast style. Calls chain:
 * {@code new MessageDialog(activity).setMessage(R.string.x).setDuration(0).show()}.
 */
public class MessageDialog {
	private CustomToast mToast;

	public MessageDialog(Context context) {
		mToast = new CustomToast(context);
	}

	public MessageDialog setMessage(int resId) {
		mToast.text(resId);
		return this;
	}

	public MessageDialog setMessage(String message) {
		mToast.text(message);
		return this;
	}

	/**
	 * Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
	 */
	public MessageDialog setDuration(int duration) {
		mToast.duration(duration);
		return this;
	}

	public void show() {
		mToast.show();
	}
}
