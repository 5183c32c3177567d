/*
 * Declares the state changes for one episode's download (start, pause, cancel, failure and wait),
 * each addressed by storage root, video id and play number.
 */
package cn.evvevo.v1_5.util;

public interface DownloadManager {
	void startDownload(String usbRootPath, String videoId, String playNum);

	void pauseDownload(String usbRootPath, String videoId, String playNum);

	void cancleDownload(String usbRootPath, String videoId, String playNum);

	void failedDownload(String usbRootPath, String videoId, String playNum);

	void waitDownload(String usbRootPath, String videoId, String playNum);
}
