/*
 * Timer task for LiveController's clean timer: logs, then asks the current segment queue to remove
 * timed-out segments, doing nothing while no queue exists.
 */
package cnc.cad.hls.playlist;

import cnc.cad.logging.LogUtil;

import java.util.TimerTask;

/* Cleaning old Ts cache task */
final class OldTsCleanTask extends TimerTask {
	private LiveController controller;

	OldTsCleanTask(LiveController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		LogUtil.warn(this.controller.tag, "Start cleaning old Ts..");
		if (this.controller.tsQueue != null) {
			this.controller.tsQueue.removeTimedOut();
		}
	}
}
