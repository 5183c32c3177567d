/*
 * Turns the op parameter of a remote-control request into a key press on the device and replies
 * with the default JSONP status. convertOpToKeyCode maps fixed names to key codes. Home is handled
 * by LanUtils.moveBack2Home, and other keys are injected by Instrumentation on a new thread, so
 * the reply does not wait for the key press. Unknown or empty ops do nothing and still report
 * status 0.
 */
package cn.evvevo.v1_5.weixin.http.actions;

import android.app.Instrumentation;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import cn.evvevo.v1_5.weixin.LanUtils;

import java.util.Map;

public class OpAction extends BaseAction {

	private static final String TAG = OpAction.class.getName();

	public OpAction(Context ctx, Map<String, String> params) {
		super(ctx, params);
	}

	@Override
	public String execute() {
		String opAction = params.get("op");
		sendControlOp(opAction);
		return getResponceStr();
	}

	private void sendControlOp(String op) {
		Log.i(TAG, "sendControlOp op:" + op);
		if (!TextUtils.isEmpty(op)) {
			boolean isKeyCode;
			final int keyCode = convertOpToKeyCode(op);
			if (keyCode != KeyEvent.KEYCODE_UNKNOWN) {
				isKeyCode = true;
			} else {
				isKeyCode = false;
			}
			if (isKeyCode) {
				if (KeyEvent.KEYCODE_HOME == keyCode) {
					LanUtils.moveBack2Home(ctx);
				} else {
					// sendKeyDownUpSync blocks until the key is handled and must not run on the
					// app's main thread, so it runs on a fresh thread that holds the lock on this
					// action's own Instrumentation.
					new Thread() {
						@Override
						public void run() {
							synchronized (inst) {
								try {
									inst.sendKeyDownUpSync(keyCode);
								} catch (Exception e) {
									Log.e(TAG, "Exception", e);
								}
							}
						};
					}.start();
				}
			}
		}
	}

	/**
	 * Created when the action is constructed, so it exists before sendControlOp starts any thread
	 * that uses it.
	 */
	private Instrumentation inst = new Instrumentation();

	/**
	 * The match is trimmed and case-sensitive: " up " gives KEYCODE_DPAD_UP, but "Up" gives
	 * KEYCODE_UNKNOWN.
	 */
	private int convertOpToKeyCode(String op) {
		int keyCode = KeyEvent.KEYCODE_UNKNOWN;
		String opStr = op.trim();
		if ("addVolume".equals(opStr)) {
			keyCode = KeyEvent.KEYCODE_VOLUME_UP;
		} else if ("decVolume".equals(opStr)) {
			keyCode = KeyEvent.KEYCODE_VOLUME_DOWN;
		} else if ("up".equals(opStr)) {
			keyCode = KeyEvent.KEYCODE_DPAD_UP;
		} else if ("down".equals(opStr)) {
			keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
		} else if ("left".equals(opStr)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else if ("right".equals(opStr)) {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		} else if ("ok".equals(opStr)) {
			keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
		} else if ("home".equals(opStr)) {
			keyCode = KeyEvent.KEYCODE_HOME;
		} else if ("return".equals(opStr)) {
			keyCode = KeyEvent.KEYCODE_BACK;
		} else if ("menu".equals(opStr)) {
			keyCode = KeyEvent.KEYCODE_MENU;

		}
		return keyCode;
	}
}
