/*
 * Handles cnc.cad.playpos broadcasts. It copies the player's current time into the controller and
 * P2pState.PeerChannel, then uses the reported duration and position to set the controller's
 * scheduleMode and curBlock.
 */
package cnc.cad.h2p.vod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cnc.cad.h2p.P2pState;
import cnc.cad.logging.LogUtil;

/**
 * 播放位置广播接收器
 * 接收播放器的播放进度信息，更新下载计划
 */
final class PlayPosReceiver extends BroadcastReceiver {

	/** 所属控制器实例 */
	private VodDownloadController controller;

	/**
	 * 构造函数
	 * @param ctrl 所属控制器
	 */
	PlayPosReceiver(VodDownloadController ctrl) {
		controller = ctrl;
	}

    /**
     * 接收播放位置广播，更新下载计划
     */
    @Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action) && action.equals("cnc.cad.playpos")) {
			controller.nowPlayTime = intent.getIntExtra("now", -1);
			int mediaDuration = intent.getIntExtra("len", -1);
			P2pState.PeerChannel.nowPlayTime = controller.nowPlayTime;
			double playPercent = intent.getDoubleExtra("pos", -1);

			LogUtil.debug("VodDownloadController", "mNowPlayTime:" + controller.nowPlayTime
					+ " len:" + mediaDuration + " per:" + playPercent);
			// A missing "pos" extra yields -1, so scheduleMode and curBlock stay unchanged, though
			// both nowPlayTime fields were already overwritten.
			if (playPercent != -1) {
				// A duration of 0 selects mode 0; any other value, including -1 when len is
				// missing, selects mode 1.
				if (mediaDuration == 0)
					controller.scheduleMode = 0;
				else {
					controller.scheduleMode = 1;
					if (!controller.mediaOpened
							|| controller.mediaType != 0) {
						// 按播放百分比换算出目标块（向上取整）
						int targetLoc = (int) (controller.contentLength * playPercent);
						// Example: contentLength 1000000 at pos 0.5 gives targetLoc 500000, which
						// is not a multiple of 204800, so curBlock is 2 + 1 = 3.
						controller.curBlock = (targetLoc % 204800 == 0) ? targetLoc
								/ 204800
								: targetLoc / 204800 + 1;
					} else {
						// For an opened media of type 0, the transform maps nowPlayTime to a byte
						// offset, and the division truncates that offset to its block.
						long target = controller.mediaTransform
								.GetMp4EndOffsetByStartTime(
										controller.mediaHandle,
										controller.nowPlayTime, 1);
						controller.curBlock = (int) (target / 204800);
					}
				}
			}
		}
	}
}
