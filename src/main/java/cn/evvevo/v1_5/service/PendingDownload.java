package cn.evvevo.v1_5.service;

import com.velbeno.clientcommon.download.FileDownloader;

/**
 * A picture download DownloadPicService is running: its downloader and url.
 */
class PendingDownload {

	final DownloadPicService service;
	final FileDownloader downloader;
	final String url;

	PendingDownload(DownloadPicService service, FileDownloader downloader, String url) {
		this.service = service;
		this.downloader = downloader;
		this.url = url;
	}
}
