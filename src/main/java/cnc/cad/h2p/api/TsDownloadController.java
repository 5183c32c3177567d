/*
 * Schedules live-stream segment downloads between an http source manager and a p2p downloader, and
 * fetches the playlist text for a listener. play() adopts the url and starts either a repeating
 * M3u8RefreshTask or a single M3u8FetchTask; both call fetchM3u8, which passes the body to the
 * listener's onUpdateM3u8Finish. addSegments queues the parsed segments and, in play mode 0, sends
 * each one to http or p2p. Start callbacks record each seq in httpSeqs or p2pSeqs, and finish
 * callbacks move it into finishedSegments. onPlayPosition and the periodic checkP2pSpeed cancel
 * segments that playback has passed and move the nearest p2p segment to http when little is
 * buffered. reset() clears all of this state, the static currentUrl and the counters.
 */
package cnc.cad.h2p.api;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cnc.cad.logging.LogUtil;
import cnc.cad.logging.RunningLog;
import cnc.cad.h2p.AppContext;
import cnc.cad.h2p.P2pState;
import cnc.cad.h2p.ReportScheduler;
import cnc.cad.h2p.StoragePaths;
import download.DownloadManager;
import cnc.cad.h2p.p2p.P2PDownloader;
import cnc.cad.h2p.vod.VodDownloadController;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class TsDownloadController implements DownloadListener {
	/**
	 * Package-private because TsFileObserver reads it directly.
	 */
	P2PDownloader p2pDownloader;
	private Timer refreshTimer;
	private Timer scheduleTimer;
	private DownloadManager sourceManager;
	private DownloadCallback2 listener;
	/**
	 * FIFO of segments that addSegments has received but not yet dispatched, drained with poll().
	 */
	private LinkedList pendingSegments = new LinkedList();
	/**
	 * Maps seq to the segment handed to either downloader; finish callbacks and cancellation
	 * remove entries, but onDownloadFailed leaves them in place.
	 */
	private ConcurrentHashMap downloadingSegments = new ConcurrentHashMap();
	/**
	 * Seqs reported as started over http; code iterates it only while holding the Vector's own
	 * lock, as does p2pSeqs.
	 */
	private Vector httpSeqs = new Vector();
	private Vector p2pSeqs = new Vector();
	/**
	 * Maps seq to finished segment; package-private so that TsFileObserver can drop entries whose
	 * file is deleted.
	 */
	ConcurrentHashMap finishedSegments = new ConcurrentHashMap();
	/**
	 * -1 means no play position has been reported yet.
	 */
	private long nowPlaySeq = -1L;
	/**
	 * Counts the segments dispatched while firstStart is true and selects http or p2p for each of
	 * them.
	 */
	private int firstStartCount = 0;
	/**
	 * Stays -1 until setPlayMode accepts 0 or 1; only mode 0 schedules downloads or reacts to the
	 * play position.
	 */
	private int playMode = -1;
	private String channelName;
	private boolean firstStart = true;
	private String mediaDir = "";
	private DefaultHttpClient httpClient;
	private TsFileObserver fileWatcher;
	/**
	 * Static, so every instance shares it; null or empty means that no channel is active, which is
	 * what play() checks.
	 */
	public static String currentUrl = null;

	/**
	 * Registers this object as the listener of both downloaders, resets the source manager on
	 * mediaDir and starts watching that directory for deletions.
	 */
	public TsDownloadController(DownloadCallback2 listener, String mediaDir) {
		this.mediaDir = mediaDir;
		this.sourceManager = DownloadManager.getInstance();
		this.sourceManager.setTaskListener(this);
		this.sourceManager.reset(mediaDir);
		this.listener = listener;
		this.p2pDownloader = P2PDownloader.getInstance();
		this.p2pDownloader.setTaskListener(this);
		fileWatcher = new TsFileObserver(this, mediaDir);
		fileWatcher.startWatching();
		this.httpClient = new DefaultHttpClient();
	}

	// Cancels downloads of segments that are already behind the playing one.
	private void cancelSlowSegments() {
		synchronized (this.p2pSeqs) {
			Iterator iterator = this.p2pSeqs.iterator();
			while (iterator.hasNext()) {
				long seq = ((Long) iterator.next()).longValue();
				// Only seqs strictly behind playback are dropped, even if no task is found for
				// them: with nowPlaySeq 10, seqs 8 and 9 go and 10 stays.
				if (this.nowPlaySeq > seq) {
					DownloadResult task = (DownloadResult) this.downloadingSegments
							.get(Long.valueOf(seq));
					if (task != null) {
						LogUtil.debug("TsDownloadController",
								"ts download too slow, cancel download seq:"
										+ seq);
						this.p2pDownloader.cancelTask(task);
						this.downloadingSegments
								.remove(Long.valueOf(seq));
					}
					iterator.remove();
				}
			}
		}
		synchronized (this.httpSeqs) {
			Iterator iterator = this.httpSeqs.iterator();
			while (iterator.hasNext()) {
				long seqno = ((Long) iterator.next()).longValue();
				if (this.nowPlaySeq > seqno) {
					DownloadResult task = (DownloadResult) this.downloadingSegments
							.get(Long.valueOf(seqno));
					if (task != null) {
						LogUtil.debug("TsDownloadController",
								"ts download too slow, cancel download seq:"
										+ seqno);
						this.p2pDownloader.cancelTask(task);
						this.downloadingSegments
								.remove(Long.valueOf(seqno));
					}
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Starts at 0, so an empty list returns 0, which checkP2pSpeed avoids by requiring both lists
	 * to be non-empty before it computes a gap.
	 */
	private long getMaxHttpSeq() {
		long max = 0L;
		synchronized (this.httpSeqs) {
			Iterator iterator = this.httpSeqs.iterator();
			while (iterator.hasNext()) {
				long seq = ((Long) iterator.next()).longValue();
				if (seq > max) {
					max = seq;
				}
			}
		}
		LogUtil.debug("TsDownloadController", "getMaxHttpDLSeq  maxHttp:" + max);
		return max;
	}

	/**
	 * Type 0 marks http; the callbacks and speed checks branch on 0 and 1. The entry is put in
	 * downloadingSegments before submission so that a finish callback can find it, and the seq
	 * itself enters httpSeqs only through onDownloadStart.
	 */
	private void startHttpDownload(DownloadResult tsInfo) {
		tsInfo.type = 0;
		this.downloadingSegments.put(Long.valueOf(tsInfo.seq), tsInfo);
		this.sourceManager.submitHttpTask(tsInfo);
	}

	private long getMinP2pSeq() {
		long min = 0L;
		synchronized (this.p2pSeqs) {
			Iterator iterator = this.p2pSeqs.iterator();
			while (iterator.hasNext()) {
				long seq = ((Long) iterator.next()).longValue();
				// 0 serves as "unset", so the first element seeds min; for {7, 5, 9} the result is
				// 5, and an empty list gives 0.
				if (min == 0L)
					min = seq;
				if (min > seq) {
					min = seq;
				}
			}
		}
		LogUtil.debug("TsDownloadController", "mP2PDlSeqs  minP2p: " + min);
		return min;
	}

	/**
	 * Type 1 marks p2p; as with http, the seq enters p2pSeqs only when onDownloadStart reports the
	 * start.
	 */
	private void startP2pDownload(DownloadResult tsInfo) {
		tsInfo.type = 1;
		this.downloadingSegments.put(Long.valueOf(tsInfo.seq), tsInfo);
		this.p2pDownloader.requestTask(tsInfo);
	}

	/**
	 * Synchronized against fetchM3u8 and itself. It acts only when at most one segment is buffered
	 * from the play position on, and it moves the lowest p2p seq to http when p2p is close behind
	 * http.
	 */
	final synchronized void checkP2pSpeed() {
		long gap = 0L;
		if (countContinuousCache() <= 1) {
			// gap stays 0 unless both lists have entries, so an empty list always passes the gap
			// check. With min p2p 12 and max http 11 the gap is 1 and the segment is forced; with
			// 15 and 11 it is 4 and nothing happens.
			if ((this.p2pSeqs.size() != 0) && (this.httpSeqs.size() != 0)) {
				gap = getMinP2pSeq() - getMaxHttpSeq();
			}
			LogUtil.debug("TsDownloadController", "p2p download to slow ! interval :"
					+ gap);
			if (gap <= 1L) {
				long minSeq = getMinP2pSeq();
				DownloadResult tsInfo = (DownloadResult) this.downloadingSegments
						.get(Long.valueOf(minSeq));
				// When p2pSeqs is empty the lookup uses seq 0 and normally finds nothing, so only
				// the error line is written.
				if ((tsInfo != null) && (tsInfo.type != 0)) {
					forceHttpDownload(tsInfo);
				} else
					LogUtil.error("TsDownloadController",
							"get tsinfo from downloadingFiles null, seq"
									+ minSeq);
			}
		}
	}

	/**
	 * Moving the seq from p2pSeqs to httpSeqs means the next getMinP2pSeq call returns the next
	 * p2p segment rather than this one.
	 */
	private void forceHttpDownload(DownloadResult tsInfo) {
		LogUtil.debug("TsDownloadController", "force http download, seq:" + tsInfo.seq);
		this.p2pDownloader.forceHttpFallback(tsInfo);
		this.p2pSeqs.remove(Long.valueOf(tsInfo.seq));
		this.httpSeqs.add(Long.valueOf(tsInfo.seq));
	}

	// Counts finished segments in a row starting at the playing one and
	// records the largest and smallest such run.
	private int countContinuousCache() {
		// With nowPlaySeq 10 and finished seqs {10, 11, 12, 14} the run is 3; if the playing seq
		// is not finished, including -1, it returns 0 and leaves the stats untouched.
		int count = 0;
		long seq = this.nowPlaySeq;
		if (this.finishedSegments.containsKey(Long.valueOf(seq))) {
			while (this.finishedSegments.containsKey(Long.valueOf(seq))) {
				count++;
				seq += 1L;
			}
			// maxBuffered and periodMaxBuffered keep the largest run. minBuffered and periodMinBuffered keep the
			// smallest, with 0 meaning unset.
			if (count > P2pState.stats.maxBuffered)
				P2pState.stats.maxBuffered = count;
			if ((P2pState.stats.minBuffered == 0)
					|| (P2pState.stats.minBuffered > count))
				P2pState.stats.minBuffered = count;
			if (count > P2pState.stats.periodMaxBuffered) {
				P2pState.stats.periodMaxBuffered = count;
			}
			if ((P2pState.stats.periodMinBuffered == 0)
					|| (P2pState.stats.periodMinBuffered > count)) {
				P2pState.stats.periodMinBuffered = count;
			}
		}
		return count;
	}

	/**
	 * Prints the http and p2p success and fail counts that the finish and fail callbacks increment.
	 */
	private static void logStats() {
		LogUtil.debug("TsDownloadController", "http-success["
				+ P2pState.stats.httpSuccessCount + "]--fail["
				+ P2pState.stats.httpFailureCount + "]");
		LogUtil.debug("TsDownloadController", "p2p-success["
				+ P2pState.stats.p2pSuccessCount + "]--fail[" + P2pState.stats.p2pFailureCount
				+ "]");
	}

	/**
	 * Synchronized so that the refresh timer and a one-off fetch thread never share the client or
	 * interleave fetches. It requests currentUrl and reads the whole body only on a 200.
	 */
	final synchronized void fetchM3u8() {
		InputStream is = null;
		StringBuffer sb = null;
		try {
			HttpGet request = new HttpGet(currentUrl);
			// Both timeouts are 5000 ms and are set again on the shared client before each
			// request.
			this.httpClient.getParams().setParameter(
					"http.connection.timeout",
					Integer.valueOf(5000));
			this.httpClient.getParams().setParameter(
					"http.socket.timeout",
					Integer.valueOf(5000));
			HttpResponse response = this.httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				byte[] text = new byte[4096];
				sb = new StringBuffer();
				is = response.getEntity().getContent();
				while (true) {
					// Reads in 4096-byte chunks and decodes each chunk into a String with the
					// platform default charset.
					int readbytes = is.read(text);
					if (readbytes == -1) {
						break;
					}
					String playitem = new String(text, 0, readbytes);
					sb.append(playitem);
					if (playitem.contains("SEQUENCE"))
						continue;
				}
				is.close();
			} else {
				// A 4xx while the network is connected broadcasts cnc.cad.url.error so that the
				// player can supply a new url; other non-200 codes are only logged.
				if (statusCode / 100 == 4) {
					LogUtil.error("TsDownloadController",
							"downloadM3u8Content responsecode :" + statusCode);

					if (VodDownloadController
							.isNetworkConnected(AppContext.getInstance().getContext())) {
						LogUtil.error(
								"TsDownloadController",
								"url expried may happened ..... notify player to set the new url.");
						AppContext
								.getInstance()
								.sendBroadcastIntent(new Intent(
										"cnc.cad.url.error"));
					}
				} else {
					LogUtil.debug("TsDownloadController",
							"downloadM3u8Content responsecode :" + statusCode);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			sb = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Only a 200 creates sb, so other status codes never reach the listener. An IOException
		// during the read hands on nothing.
		if ((sb != null) && (this.listener != null))
			this.listener.onUpdateM3u8Finish(currentUrl, sb.toString());
	}

	/**
	 * After this, firstStart is true again, so the next addSegments call repeats the first-start
	 * http/p2p split. refreshTimer is cancelled but not set to null, so play() builds a new Timer
	 * before it schedules again.
	 */
	public final void reset() {
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
		}
		this.sourceManager.switchExecutor();
		this.p2pDownloader.stopDownload();
		currentUrl = null;
		this.pendingSegments.clear();
		this.downloadingSegments.clear();
		this.httpSeqs.clear();
		this.p2pSeqs.clear();
		this.finishedSegments.clear();
		this.nowPlaySeq = -1L;
		this.firstStartCount = 0;
		this.firstStart = true;

		P2pState.stats.httpSuccessCount = 0;
		P2pState.stats.httpFailureCount = 0;
		P2pState.stats.p2pSuccessCount = 0;
		P2pState.stats.p2pFailureCount = 0;

		LogUtil.debug("TsDownloadController", "cancel schedule timer ... ...");
		if (this.scheduleTimer != null) {
			this.scheduleTimer.cancel();
			this.scheduleTimer = null;
		}
		ReportScheduler.getInstance().stop();
	}

	/**
	 * Values outside 0..1 are ignored and the previous mode is kept.
	 */
	public final void setPlayMode(int playMode) {
		if ((playMode <= 1) && (playMode >= 0))
			this.playMode = playMode;
	}

	/**
	 * In mode 0, cancelSlowSegments runs first, then the nearest p2p segment is forced to http
	 * when at most one segment is buffered and it is within 2 of playback. With nowPlaySeq 20, min
	 * p2p 22 is forced and 23 is not.
	 */
	public final void onPlayPosition(long seq) {
		this.nowPlaySeq = seq;
		LogUtil.debug("TsDownloadController", "now play seq : " + this.nowPlaySeq);
		switch (this.playMode) {
		case 0:
			cancelSlowSegments();
			if (this.nowPlaySeq != -1L) {
				if ((this.p2pSeqs.size() != 0) && (countContinuousCache() <= 1)) {
					long minSeq = getMinP2pSeq();
					if (minSeq - this.nowPlaySeq <= 2L) {
						DownloadResult tsInfo = (DownloadResult) this.downloadingSegments
								.get(Long.valueOf(minSeq));
						if ((tsInfo != null) && (tsInfo.type != 0))
							forceHttpDownload(tsInfo);
						else
							LogUtil.error(
									"TsDownloadController",
									"get tsinfo from downloadingFiles null, seq"
											+ minSeq);
					}
				}
			}
			break;
		}
	}

	@Override
	public final void onDownloadStart(DownloadResult task) {
		// Types other than 0 and 1 are not recorded in either list.
		switch (task.type) {
		case 0:
			LogUtil.debug("TsDownloadController", "http download: seq:" + task.seq);
			RunningLog.writeLine("start_http" + "\t" + task.url + "\t"
					+ task.seq, 1);

			this.httpSeqs.add(Long.valueOf(task.seq));
			break;
		case 1:
			LogUtil.debug("TsDownloadController", "p2p download: seq:" + task.seq);

			// The post-increment gives each p2p start line its own running number from
			// P2pState.stats.sequence.
			RunningLog.writeLine("start_p2p" + "\t"
					+ (P2pState.stats.sequence++ + "\t") + task.seq, 1);

			this.p2pSeqs.add(Long.valueOf(task.seq));
			break;
		}
	}

	/**
	 * An empty url is ignored. A new url when none is active adds the p2p channel. A different url
	 * removes the old channel, resets and sets up the new channel. The same url only cancels the
	 * refresh timer, so that it can be rescheduled below.
	 */
	public final void play(String url, long delay, boolean isFirstTime) {
		if (!TextUtils.isEmpty(url)) {
			if (!this.p2pDownloader.isReady())
				this.p2pDownloader.initClient();
			if (TextUtils.isEmpty(currentUrl)) {
				currentUrl = url;

				this.channelName = P2pState.channelId;
				LogUtil.debug("TsDownloadController", "Channel: "
						+ P2pState.channelId + " " + this.channelName);
				this.p2pDownloader.addP2pChannel(this.channelName, "live",
						StoragePaths.mediaDir,
						1024000L, 5);
			} else if (!currentUrl.equals(url)) {
				this.p2pDownloader.removeP2pChannel(this.channelName);

				if (this.refreshTimer != null)
					this.refreshTimer.cancel();
				// reset() also nulls currentUrl, which is why the new url is assigned after it.
				reset();
				// reset() clears the url, so set the new one afterwards
				currentUrl = url;
				VodDownloadController.cleanMediaKeep(mediaDir,
						30000L);
				this.p2pDownloader.initClient();
				this.channelName = P2pState.channelId;

				this.p2pDownloader.addP2pChannel(this.channelName, "live",
						StoragePaths.mediaDir,
						1024000L, 5);
			} else if (currentUrl.equals(url)) {
				if (this.refreshTimer != null)
					this.refreshTimer.cancel();
			}
			// On a first call the fetch repeats every delay ms after 500 ms; otherwise a single
			// fetch runs on a new thread, and in the same-url case this leaves the refresh timer
			// cancelled.
			if (isFirstTime) {
				// A new Timer is needed because a cancelled Timer throws IllegalStateException on
				// schedule.
				this.refreshTimer = new Timer();
				this.refreshTimer.schedule(new M3u8RefreshTask(this), 500L,
						delay);
			} else {
				new Thread(new M3u8FetchTask(this)).start();
			}
		}
	}

	/**
	 * Every segment is queued first. In modes other than 0 the segments stay queued, and in any
	 * mode other than 0 or 1 an error is also logged.
	 */
	public final void addSegments(DownloadResult[] segments) {
		int i = segments.length;
		for (int j = 0; j < i; j++) {
			DownloadResult segment = segments[j];
			this.pendingSegments.add(segment);
		}
		switch (this.playMode) {
		case 0:
			// When forceHttp is set, every queued segment goes over http and the first-start
			// counting is skipped.
			if (P2pState.forceHttp) {
				if (!this.p2pDownloader.isReady()) {
					this.p2pDownloader.initClient();
				}
				while (this.pendingSegments.size() > 0) {
					DownloadResult task = (DownloadResult) this.pendingSegments
							.poll();
					startHttpDownload(task);
				}
			} else if (this.firstStart) {
				if (!this.p2pDownloader.isReady()) {
					this.p2pDownloader.initClient();
				}
				// The first 4 segments go over http, the next 2 over p2p.
				while (this.pendingSegments.size() > 0) {
					LogUtil.debug("TsDownloadController",
							"firststart: FirstStartCount ="
									+ this.firstStartCount
									+ " IsFirstM3U8 :"
									+ this.firstStart);

					DownloadResult task = (DownloadResult) this.pendingSegments
							.poll();
					this.firstStartCount += 1;
					// Counting spans calls: a batch of 5 sends 1-4 over http and the 5th over p2p.
					// A following batch of 3 sends the 6th over p2p, ends first start and breaks
					// out of the loop with 2 still queued; those 2 go over p2p on the next call.
					if (this.firstStartCount <= 4) {
						LogUtil.debug("TsDownloadController",
								"firststart: doHttpDownload... ...");
						startHttpDownload(task);
					} else if (this.firstStartCount <= 6) {
						LogUtil.debug("TsDownloadController",
								"firststart: doP2PDownload... ...");
						startP2pDownload(task);
						if (this.firstStartCount == 6) {
							this.firstStart = false;
							LogUtil.debug("TsDownloadController",
									"start schedule timer ... ...");
							if (this.scheduleTimer != null) {
								this.scheduleTimer.cancel();
							}
							this.scheduleTimer = new Timer();
							// checkP2pSpeed first runs after 500 ms and then every 5000 ms until
							// reset() cancels the timer.
							this.scheduleTimer.schedule(
									new P2pSpeedTask(this), 500L,
									5000L);
							ReportScheduler.getInstance().start();
							break;
						}
					}
				}
			} else {
				// After first start, all segments go over p2p; only checkP2pSpeed and
				// onPlayPosition move them to http.
				while (this.pendingSegments.size() > 0) {
					DownloadResult task = (DownloadResult) this.pendingSegments
							.poll();
					startP2pDownload(task);
				}
			}
			break;
		case 1:
			break;
		default:
			LogUtil.error("TsDownloadController",
					"Play mode err: playmode:" + this.playMode);
		}
	}

	@Override
	public final void onP2pDownloadFinished(long seq) {
		LogUtil.debug("TsDownloadController", "P2P Finish_download :  seq[" + seq + "]");
		DownloadResult fileinfo = (DownloadResult) this.downloadingSegments
				.remove(Long.valueOf(seq));
		if (fileinfo == null) {
			Log.e("TsDownloadController",
					"p2p onFinishDownload fileinfo == null, seq:" + seq);
		} else {

			// Removed from both lists because forceHttpDownload may have moved this seq into
			// httpSeqs.
			synchronized (this.httpSeqs) {
				this.httpSeqs.remove(Long.valueOf(fileinfo.seq));
			}
			synchronized (this.p2pSeqs) {
				this.p2pSeqs.remove(Long.valueOf(fileinfo.seq));
			}
			this.finishedSegments.put(Long.valueOf(fileinfo.seq), fileinfo);
			P2pState.stats.p2pSuccessCount++;

			P2pState.stats.cacheHits++;

			RunningLog
					.writeLine(P2pState.stats.formatFinishP2p(seq, 0), 1);

			logStats();

			LogUtil.debug("TsDownloadController", "Finish_download : type[" + fileinfo.type
					+ "] " + "seq[" + fileinfo.seq + "] " + "url["
					+ fileinfo.url + "]");

			if (this.listener != null)
				this.listener.onSuccess(fileinfo);
		}
	}

	@Override
	public final void onHttpDownloadFinished(DownloadResult task) {
		LogUtil.debug("TsDownloadController", "Finish_download : type[" + task.type + "] "
				+ "seq[" + task.seq + "] " + "url[" + task.url + "]");
		this.downloadingSegments.remove(Long.valueOf(task.seq));
		synchronized (this.httpSeqs) {
			this.httpSeqs.remove(Long.valueOf(task.seq));
		}
		synchronized (this.p2pSeqs) {
			this.p2pSeqs.remove(Long.valueOf(task.seq));
		}
		this.finishedSegments.put(Long.valueOf(task.seq), task);
		P2pState.stats.httpSuccessCount += 1;

		P2pState.stats.cacheMisses++;

		logStats();

		RunningLog
				.writeLine("finish_http" + "\t" + task.url + "\t" + task.seq, 1);

		// finishedSegments is updated and the p2p downloader is told about the task before the
		// listener hears of it.
		this.p2pDownloader.reportHaveTask(task);
		if (this.listener != null)
			this.listener.onSuccess(task);
	}

	@Override
	public final void onDownloadFailed(long seq) {
		LogUtil.error("TsDownloadController", "onDownloadFailed ... ... seq:" + seq);
		// The long seq is autoboxed to a Long, which matches the map's keys.
		DownloadResult fileinfo = (DownloadResult) this.downloadingSegments.get(seq);
		if (fileinfo == null) {
			LogUtil.debug("TsDownloadController", "onDownloadFailed: fileinfo == null, seq:" + seq);
		} else {
			if (this.listener != null)
				this.listener.onSegmentFailed(fileinfo);
			// The listener is notified before the counters are updated; p2p failures also raise
			// prefetchCount and write a finish line with -1.
			if (fileinfo.type == 0) {
				P2pState.stats.httpFailureCount++;

				P2pState.stats.httpFailCount++;
			} else if (fileinfo.type == 1) {
				P2pState.stats.p2pFailureCount++;

				P2pState.stats.prefetchCount++;

				RunningLog.writeLine(
						P2pState.stats.formatFinishP2p(seq, -1), 1);
			}
		}
	}
}
