package cn.evvevo.v1_5.aidl;

import android.os.Handler;
import android.os.Looper;

import org.fourthline.cling.support.model.TransportState;

/**
 * Follows the playback on the selected renderer. While the seek bar is updating, the renderer's
 * position is asked for once a second; the answers reach the given handler as what VideoInfoUtils.MSG_GET_POSITION_INFO (position)
 * or MSG_POSITION_ERROR_INFO (failure), see DeviceControlHelper.getPositionInfo.
 */
public class MediaPlayerController {

	private static final long UPDATE_INTERVAL = 1000;

	private final Handler mHandler;
	private final Handler mTimer = new Handler(Looper.getMainLooper());
	private TransportState mCurrentState = TransportState.STOPPED;
	private boolean mUpdating;

	private final Runnable mUpdateTask = new Runnable() {
		@Override
		public void run() {
			if (!mUpdating) {
				return;
			}
			if (mCurrentState == TransportState.PLAYING) {
				DeviceControlHelper.getPositionInfo(mHandler);
			}
			mTimer.postDelayed(this, UPDATE_INTERVAL);
		}
	};

	public MediaPlayerController(Handler handler) {
		mHandler = handler;
	}

	public void setCurrentState(TransportState state) {
		mCurrentState = state;
	}

	/**
	 * Restarts the once-a-second update; calling it again while running keeps a single schedule.
	 */
	public void startUpdateSeekBar() {
		mUpdating = true;
		mTimer.removeCallbacks(mUpdateTask);
		mTimer.post(mUpdateTask);
	}

	public void pauseUpdateSeekBar() {
		mUpdating = false;
		mTimer.removeCallbacks(mUpdateTask);
	}

	public void destroy() {
		pauseUpdateSeekBar();
		mCurrentState = TransportState.STOPPED;
	}
}
