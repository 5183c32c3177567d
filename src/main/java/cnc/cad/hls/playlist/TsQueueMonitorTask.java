/*
 * Runs every 2 s on LiveController's queue timer: logs the queue state and, when the queue has a
 * start segment, reports that segment's sequence to the downloader as the play position.
 */
package cnc.cad.hls.playlist;

import cnc.cad.download.model.Segment;
import cnc.cad.logging.LogUtil;

import java.util.TimerTask;

final class TsQueueMonitorTask extends TimerTask {
	private LiveController controller;

	TsQueueMonitorTask(LiveController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.tsQueue != null) {
			String str = controller.tsQueue.toString( );
			LogUtil.debug(controller.tag, "TsQueue: " + str);

			// Reset download file offset
			Segment segment = controller.tsQueue.getStartSegment();
			if (segment != null) {
				controller.downloader.onPlayPosition(segment.seq);
			}
		}
	}
}
