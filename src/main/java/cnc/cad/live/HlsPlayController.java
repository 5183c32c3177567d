/*
 * Singleton holding the current playback mode, m3u8 or fvod, in a static field guarded by the
 * class lock. Switching from one mode stops the other player's controller; stop halts both without
 * changing the recorded mode.
 */
package cnc.cad.live;

import cnc.cad.fvod.FvodController;
import cnc.cad.logging.LogUtil;

public final class HlsPlayController {
	private static HlsPlayController m_instance = null;
	private static HlsPlayState m_PlayState = HlsPlayState.HlsPlayStop;
	private String TAG = getClass().getSimpleName();
	
	private HlsPlayController() {
	}

	public static synchronized HlsPlayController getInstance() {
		if (null == m_instance) {
			m_instance = new HlsPlayController();
		}
		return m_instance;
	}
	
	public final void switchToM3u8() {
		synchronized (HlsPlayController.class) {
			if (m_PlayState == HlsPlayState.HlsPlayFvod) {
				LogUtil.warn(TAG, "Now switch PlayStat -> M3U8..");
				FvodController.getInstance().stop();
			}
			m_PlayState = HlsPlayState.HlsPlayM3u8;
		}
	}
	
	public final void switchToFvod() {
		synchronized (HlsPlayController.class) {
			if (m_PlayState == HlsPlayState.HlsPlayM3u8) {
				LogUtil.warn(TAG, "Now switch PlayStat -> Fvod..");
				HlsManager.getInstance().stopHls();
			}
			m_PlayState = HlsPlayState.HlsPlayFvod;
		}
	}
	
	public final void stop() {
		LogUtil.warn(TAG, "Hls Stop..");
		FvodController.getInstance().stop();
		HlsManager.getInstance().stopHls();
	}
}
