/*
 * Timer task that runs the controller's p2p speed check on each tick of the schedule timer.
 */
package cnc.cad.h2p.api;

import java.util.TimerTask;

final class P2pSpeedTask extends TimerTask {
	private TsDownloadController controller;

	P2pSpeedTask(TsDownloadController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		this.controller.checkP2pSpeed();
	}
}
