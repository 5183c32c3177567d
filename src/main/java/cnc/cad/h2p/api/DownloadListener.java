/*
 * Callbacks through which the http and p2p downloaders report that a segment started, finished or
 * failed.
 */
package cnc.cad.h2p.api;

public abstract interface DownloadListener {
	public abstract void onDownloadStart(DownloadResult task);

	public abstract void onP2pDownloadFinished(long seq);

	public abstract void onHttpDownloadFinished(DownloadResult task);

	public abstract void onDownloadFailed(long seq);
}
