package cnc.cad.h2p.api;

/**
 * One segment to fetch: seq is its media sequence number, url the origin address, fileName its
 * name for the p2p channel, dir the media folder and filePath the local file it is written to.
 * type 0 means http and type 1 means p2p.
 */
public final class DownloadResult {
	public long seq;
	public int type;
	public String url;
	public String fileName;
	public String dir;
	public String filePath;
	public int retryCount;
}
