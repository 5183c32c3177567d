/*
 * Watches the media directory for .ts deletions and drops the matching finished segment so that
 * countContinuousCache no longer counts it. Only DELETE events act, and only while the p2p
 * downloader is ready. FileObserver passes the path relative to the watched directory, so only
 * segments whose fileName holds that bare name match; a match is also cancelled in the p2p
 * downloader.
 */
package cnc.cad.h2p.api;

import android.os.FileObserver;

import java.util.Iterator;

final class TsFileObserver extends FileObserver {
	private TsDownloadController controller;

	public TsFileObserver(TsDownloadController controller, String path) {
		super(path);
		this.controller = controller;
	}

	@Override
	public final void onEvent(int event, String path) {
		switch (event) {
		case FileObserver.DELETE:
			if ((this.controller.p2pDownloader.isReady())
					&& (path.contains(".ts"))) {
				Iterator iterator = this.controller.finishedSegments.values()
						.iterator();
				while (iterator.hasNext()) {
					DownloadResult ts = (DownloadResult) iterator.next();
					if (path.equals(ts.fileName)) {
						this.controller.p2pDownloader.cancelTask(ts);
						// A delete matches at most one entry by exact fileName, so the loop breaks
						// right after removing it.
						this.controller.finishedSegments.remove(Long
								.valueOf(ts.seq));
						break;
					}
				}
			}
			break;
		}
	}
}
