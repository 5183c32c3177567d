package cn.evvevo.v1_5.service;

/**
 * Downloads one picture for DownloadPicService on its own thread, unless that url is already
 * being downloaded, and hands the cached path (and position, -1 for none) to the service's
 * handler.
 */
class DownloadPicTask {

	private final DownloadPicService service;
	private final String url;
	private final String cacheDir;
	private final int position;

	DownloadPicTask(DownloadPicService service, String url, String cacheDir) {
		this(service, url, cacheDir, -1);
	}

	DownloadPicTask(DownloadPicService service, String url, String cacheDir, int position) {
		this.service = service;
		this.url = url;
		this.cacheDir = cacheDir;
		this.position = position;
	}

	void start() {
		if (service.isDownloading(url)) {
			return;
		}
		final PendingDownload pendingDownload = service.createDownload(url, cacheDir);
		service.addDownload(pendingDownload);
		new Thread() {
			@Override
			public void run() {
				String path = pendingDownload.downloader.download();
				service.removeDownload(pendingDownload);
				service.handler.obtainMessage(0, position, 0, path).sendToTarget();
			}
		}.start();
	}
}
