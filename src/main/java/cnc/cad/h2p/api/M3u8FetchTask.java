/*
 * Runnable that runs one playlist fetch on the controller, which play() starts on a new thread.
 */
package cnc.cad.h2p.api;

final class M3u8FetchTask implements Runnable {
	private TsDownloadController controller;

	M3u8FetchTask(TsDownloadController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		this.controller.fetchM3u8();
	}
}
