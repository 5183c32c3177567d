/*
 * Takes each refreshed playlist from the downloader, turns its entries into segment download tasks
 * for a VodSession, and keeps the local segment queue sized to the configured look-ahead time.
 * loadPlaylist creates a fresh SegmentQueue, downloader and timers through startDownloader. It
 * does this on the first URL and again whenever the playlist URL changes. onUpdateM3u8Finish hands
 * each playlist text to a PlaylistParseTask thread, which calls handlePlaylist, which calls
 * queueSegments. Download callbacks mark results in the same queue, and getPlaylist polls that
 * queue until a local playlist can be built. stop tears down the timers, queue and downloader and
 * resets the parse state, so the next loadPlaylist starts from scratch.
 */
package cnc.cad.hls.playlist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cnc.cad.h2p.AppContext;
import cnc.cad.h2p.P2pState;
import cnc.cad.h2p.StoragePaths;
import cnc.cad.h2p.api.DownloadCallback2;
import cnc.cad.h2p.api.DownloadResult;
import cnc.cad.h2p.api.VodSession;
import cnc.cad.h2p.vod.VodDownloadController;
import cnc.cad.httpserver.service.WsStateService;
import cnc.cad.live.HlsManager;
import cnc.cad.live.PlaylistSource;
import cnc.cad.download.model.Segment;
import cnc.cad.download.model.SegmentResult;
import cnc.cad.download.model.SegmentState;
import cnc.cad.util.ErrorReporter;
import cnc.cad.logging.LogUtil;
import cnc.cad.logging.RateLimiter;

import java.net.URI;
import java.util.List;
import java.util.Timer;

import xnet.chilicat.m3u8.Element;
import xnet.chilicat.m3u8.Playlist;

/* M3u8 manager: Send M3u8 download task to downloader*/
public class LiveController implements PlaylistSource, DownloadCallback2 {
	/**
	 * Package visible so the timer and parse tasks log under this class's name.
	 */
	final String               tag = LiveController.class.getSimpleName();
	/**
	 * Overwritten on every handlePlaylist; -1 while the target duration is not positive.
	 */
	private int			segmentCount;	            // the number of ts segments to cache
	/**
	 * Replaced by startDownloader and set to null by stop, while timer tasks and download
	 * callbacks read it from their own threads.
	 */
	SegmentQueue               tsQueue;		        // ts queue storing segments
	private Timer              queueTimer, cleanTimer;	// sending task and cleaning task
	private boolean stopped;
	private SegmentResult             m3u8Info;        // from HlsManager
	private String                    finalUrl;        // from HlsManager

	private final RateLimiter         cache = new RateLimiter( );

	/**
	 * Stays true until the queue already holds at least computeMaxSegments entries when a playlist
	 * arrives; stop sets it back to true.
	 */
	private boolean	           firstParse = true;            // first parsing
	/**
	 * Last target duration seen; stop sets it to -1 so the next playlist always counts as a
	 * change.
	 */
	private int			targetDuration = 0;	         // changable
	/**
	 * Static, so it is shared by every instance. Set from P2pState.tsAheadTimeSec in startDownloader
	 * and again by PlaylistParseTask.
	 */
	static long          tsAheadTimeSec = P2pState.tsAheadTimeSec; // cache time, changeable
	VodSession                 downloader; 				         // downloader

	/**
	 * While true, PlaylistParseTask recomputes tsAheadTimeSec from the next parsed playlist and
	 * then clears it; startDownloader and stop set it again.
	 */
	boolean				       needsInit = true;

	/* Start queue and cleaning timers */
	public LiveController() {
		// Timers run before any queue exists; both tasks skip their work while tsQueue is null.
		startQueueTimer();
		startCleanTimer();
	}

	/**
	 * Builds one Segment per playlist element with seq = media sequence number + index, e.g.
	 * sequence 100 makes the third element seq 102.
	 */
	private void queueSegments(String url, Playlist play) 
	{
		List list = play.getElements();
		for (int i = 0; i < list.size(); i++) 
		{
			Element element = (Element)list.get(i);

			long seq = play.getMediaSequenceNumber() + i;
			Segment segment  = new Segment();
			segment.seq = seq;
			segment.state = SegmentState.TS_NONE;
			segment.duration = element.getDuration();
			segment.addedTimeMs = System.currentTimeMillis();

			URI location   = element.getURI();
		    String path = location.getPath();
		    String query = location.getQuery();
		    String fragment = location.getFragment();
		    // originPath keeps only path, query and fragment of the element URI, dropping scheme
		    // and host, so it can later be resolved against the playlist URL.
		    String originPath = "";

		    if (path != null) {
		      originPath = originPath + path;
		    }
		    if (query != null) {
		      originPath = originPath + "?" + query;
		    }
		    if (fragment != null) {
		      originPath = originPath + "#" + fragment;
		    }
		    // When the URI has no path, query or fragment, "ts" is hashed instead of an empty
		    // string.
		    String hashSource = "ts";
		    if (!originPath.isEmpty()) {
		      hashSource = originPath;
		    }
			// In vod mode the entries can share one file name, so the name is seq plus an md5 of
			// the lowercased originPath (empty when md5 returns null); otherwise it is seq plus
			// the stripped file name with ".ts" removed.
			if (P2pState.vodMode) {
				String md5 = VodDownloadController.md5(hashSource.toLowerCase());
				if (md5 == null) {
					md5 = "";
				}
				segment.fileName = String.format("%d_%s", segment.seq, md5);
			} else {
				String str = VodDownloadController.stripToFileName(location.toString()).replace(".ts", "");
				segment.fileName = String.format("%s_%s", segment.seq, str);
			}
			segment.originPath = VodDownloadController.urlDecode(originPath);
			segment.filePath = PlaylistLoader.getMediaFilePath(segment.fileName);
			
			// Only segments the queue accepts are marked downloading and sent, so a segment the
			// queue refuses is not requested again.
			if (tsQueue.addSegment(segment))
			{
				segment.state = SegmentState.TS_DOWNLOADING;
				DownloadResult[] segments = new DownloadResult[1];
			    segments[0] = new DownloadResult();
			    segments[0].seq = segment.seq;
			    // The download URL is the decoded originPath resolved against the playlist's own
			    // URL.
			    String originUrl = PlaylistLoader.resolveUrl(url, segment.originPath);
			    segments[0].url = (originUrl);
			    segments[0].fileName = segment.fileName;
			    segments[0].dir = HlsManager.paths.mediaDir;
			    segments[0].filePath = PlaylistLoader.getMediaFilePath(segment.fileName);

				LogUtil.info(tag, "M3u8 add Ts: seq=" + segment.seq);
				LogUtil.info(tag, "Ts origin url: " + originUrl);
				LogUtil.info(tag, "Ts local path: " + segments[0].filePath);
						
				this.downloader.addSegments(segments);
			}
		}
	}

	/* To handle the incoming m3u8 file */
	synchronized void handlePlaylist(Playlist play, PlaylistData data) 
	{
		// Synchronized because every playlist update runs on its own parse thread and stop can run
		// at the same time; returns at once after stop has cleared the queue.
		try 
		{
			if (tsQueue == null) {
				return;
			}

			/* 1. get ts file duration */
			int duration = play.getTargetDuration();
			// Changes propagate to the queue and are logged only when the duration differs.
			if (targetDuration != duration) {
				targetDuration = duration;
				tsQueue.targetDuration = targetDuration;

				LogUtil.warn(tag, "ts duration set to: " + targetDuration);
			}

			/* 2. Calculate the number of Ts file to be kept */
			int maxCount;
			// The first parse uses computeMaxSegments, capped at 4; later parses skip the cap.
			// E.g. 30 s ahead with 6 s segments keeps 4 at first and 5 afterwards; a non-positive
			// duration gives -1.
			if (firstParse) {
				maxCount = computeMaxSegments();
			} else {
				if (targetDuration <= 0) {
					maxCount = -1;
				} else {
					maxCount = (int) (tsAheadTimeSec / targetDuration);
					if (maxCount <= 0) {
						maxCount = 1;
					}
				}
			}
			
			/* 3. Set the Ts file queue cache time and count */
			segmentCount = maxCount;
			tsQueue.setCacheCount(segmentCount);

			/* 4. Add the incoming m3u8 file to Ts download queue */
			List elements = play.getElements();
			if ((elements != null) && (elements.size() > 0)) 
			{

				/* detect vod mode while first parsing */
				if (firstParse) 
				{
					// Vod mode is decided only on the first parse and only with more than two
					// entries: equal stripped names for the first two entries set it, different
					// names clear it, and a null or empty name leaves it as it was.
					List ele = play.getElements();
					if (ele.size() > 2)
					{
						String flv   = VodDownloadController.stripToFileName(((Element)ele.get(0)).getURI().toString());
						String flv1  = VodDownloadController.stripToFileName(((Element)ele.get(1)).getURI().toString());
						if ((flv != null) && (!flv.isEmpty()) && (flv1 != null) && (!flv1.isEmpty())) {
							if (flv.equals(flv1)) {
								P2pState.vodMode = true;
							} else {
								P2pState.vodMode = false;
							}
						}
					}
					
					// The size check runs before this playlist's segments are queued, so it counts
					// only segments from earlier playlists; with -1 (unknown duration) firstParse
					// stays true.
					int ts_num = computeMaxSegments();
					if (ts_num >= 0) {
						if (firstParse) 
						{
							if (tsQueue.getSize() >= ts_num) {
								firstParse = false;
							}
						}
					}
				}

				/* Set segments seek count */
				if (play.isEndSet()) {
					// Mode 1 when the playlist carries an end tag, 0 otherwise.
					downloader.setPlayMode(1);
				} else {
					downloader.setPlayMode(0);
				}

				/* Add files to the download queue */
				queueSegments(data.url, play);

				LogUtil.info(tag, "=== m3u8 parse: IsEndset[" + play.isEndSet() + "]"
					+ ", Now last sequence[" + tsQueue.getLastSequence() + "]"
					+ ", Ts target duration[" + this.targetDuration + "]");
			}
			else
			{
				// An empty playlist is only reported and logged; the queue and counts set above
				// stay as they are.
				ErrorReporter.reportM3u8Empty();
				LogUtil.error(tag, "m3u8 file parser: return 0 elements" + data.content);
			}

		} catch (NullPointerException ex) {
			// Only NullPointerException is caught; any other runtime exception reaches the parse
			// thread.
			ex.printStackTrace();
		}
	}

	/* Initialize download and cache manager */
	private synchronized void startDownloader(SegmentResult pM3u8Info, String gid) 
	{
		// Reset cache ts queue
		needsInit = true;
		// The new queue is created before the downloader so its callbacks always find a queue.
		stopped = false;
		tsQueue = new SegmentQueue();// create a ts queue to add ts files
		
		// Start download thread for new m3u8 file
		String ip = HlsManager.getInstance().getScheduleIp(gid);
		// A failed schedule lookup is only reported; the downloader is still built with the null
		// or empty ip.
		if ((ip == null) || (ip.isEmpty())) {
			ErrorReporter.reportSchdIpFailed();
			LogUtil.error(tag, "Get schedule Ip failed");
		}
		LogUtil.info(tag, "Schedule get Ip: "+ip);

		
		// init downloaders
		LogUtil.info(tag, "LiveController start HlsH2PManager..");
		
		AppContext.getInstance().getContext();
		downloader = new VodSession(HlsManager.paths, ip, this);

		downloader.startDownload(pM3u8Info.playlistUrl, 5 * 1000L, true);
		
		/* start a cleaner service */
		String path = StoragePaths.mediaDir;
		if (!TextUtils.isEmpty(path)) {
			Context m_Ctx = AppContext.getInstance().getContext();
			
			// Asks WsStateService to clean the media directory regularly, keeping files for one
			// hour and running every ten minutes (values in milliseconds).
			Intent intent = new Intent(m_Ctx, WsStateService.class);
			intent.setAction("cnc.cad.clean.media.regular");
			intent.putExtra("wsStateMsg", 1);
			intent.putExtra("path", path);
			intent.putExtra("keepTime", 3600 * 1000L);
			intent.putExtra("intervalTime", 600 * 1000L);
			
			AppContext.getInstance().startServiceIntent(intent);
		}

		// start Queue timer
		tsAheadTimeSec = P2pState.tsAheadTimeSec;
		startQueueTimer();

		// start cleaning task
		startCleanTimer();
	}

	/* Schedule queue timers */
	private void startQueueTimer() 
	{
		// Cancelling first leaves only one monitor task running; it first runs after 1 s and then
		// every 2 s.
		cancelQueueTimer();

		if (queueTimer == null) {
			queueTimer = new Timer();
		}
		queueTimer.schedule(new TsQueueMonitorTask(this), 1000, 2000);
	}
	/* Stop queue timer */
	private void cancelQueueTimer() {
		if (queueTimer != null) {
			queueTimer.cancel();
			queueTimer = null;
		}
	}
	/* Start the old Ts file clean in 10 minutes period */
	private void startCleanTimer() {
		// Reuses an existing Timer and adds a task that first runs after 1 s and then every 10
		// minutes.
		if (cleanTimer == null) {
			cleanTimer = new Timer();
		}
		cleanTimer.schedule(new OldTsCleanTask(this), 1000, 1000 * 60 * 10);
	}

	@Override
	public final String getPlaylist(long timeout) 
	{
		// Polls every 500 ms. Before 45 s it returns null once stopped, or the first playlist
		// buildPlaylist(false) yields. At 45 s it returns whatever buildPlaylist(true) gives, even
		// null. Exceptions are printed and polling goes on.
		int firstWait = 45;
		long start = System.currentTimeMillis();
		
		String proxyUrl = null;
		while (true) 
		{
			try 
			{
				Thread.sleep(500);
				
				long now = System.currentTimeMillis();
				if (now - start >= 1000 * firstWait) {
					proxyUrl = tsQueue.buildPlaylist(true);
					if (proxyUrl == null) {
						ErrorReporter.reportMediaTimeout();
						LogUtil.error(tag, "GetM3u8Result() TimeOut[" + firstWait + "s]");
					}
					return proxyUrl;
				}

				if (stopped) {
					LogUtil.warn(tag, "live controller stopped.");
					return null;
				}

				proxyUrl = tsQueue.buildPlaylist(false);
				if (proxyUrl != null) {
					return proxyUrl;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/* Reset the LiveController manager, when user switch to normal HTTP server or stop */
	public final synchronized void stop() 
	{
		// Synchronized with handlePlaylist and startDownloader. Clearing finalUrl and firstParse
		// makes the next loadPlaylist start a fresh downloader and parse as new.
		LogUtil.warn(tag, "LiveController stop..");

		stopped = true;
		needsInit = true;

		cancelQueueTimer();

		if (cleanTimer != null) {
			cleanTimer.cancel();
			cleanTimer = null;
		}

		if (tsQueue != null) {
			tsQueue.reset();
			tsQueue = null;
		}

		if (downloader != null) {
			downloader.stop();
			downloader = null;
		}

		finalUrl = null;
		firstParse = true;
		targetDuration = -1;
	}

	@Override
	public final void loadPlaylist(SegmentResult m3u8info, String gid) 
	{
		// Same URL (ignoring case) does nothing more; a different URL stops the old session first;
		// finalUrl is recorded after either case.
		m3u8Info = m3u8info;
		
		if (finalUrl == null) 
		{
			LogUtil.info(tag, "M3u8 final url: "+ m3u8Info.playlistUrl);
			startDownloader(m3u8info, gid);
		} 
		else if (!finalUrl.equalsIgnoreCase(m3u8Info.playlistUrl)) 
		{
			LogUtil.info(tag, "M3u8 final url: "+ m3u8Info.playlistUrl);
			stop();
			startDownloader(m3u8info, gid);
		}

		finalUrl = m3u8Info.playlistUrl;
	}

	@Override
	public final void onSuccess(DownloadResult segment) {
		// Both callbacks forward the outcome to the current queue, true for success and false for
		// failure.
		tsQueue.updateDownloadResult(segment, true);
	}

	@Override
	public final void onUpdateM3u8Finish(String url, String data) {
		LogUtil.info(tag, "h2pListener: onUpdateM3u8Finish(): " + url);
		LogUtil.info(tag, "TargetDurationTimeSec[" + targetDuration + "], TsAheadTimeSec[" + tsAheadTimeSec + "]");
		
		PlaylistData playData = new PlaylistData(url, data);
		// Each update is parsed on a new thread so the callback returns at once; the threads are
		// serialised only by handlePlaylist's lock.
		new Thread(new PlaylistParseTask(this, playData)).start();
	}

	@Override
	public final void onSegmentFailed(DownloadResult segment) {
		tsQueue.updateDownloadResult(segment, false);
	}

	/* Compute the number of ts file in [segCount] queue */
	private int computeMaxSegments() {
		// tsAheadTimeSec / targetDuration, truncated and clamped to 1..4, or -1 while the duration
		// is not positive. E.g. 10 s / 6 s gives 1; 25 s / 5 s gives 5, capped to 4.
		int maxCount = 0;

		if (this.targetDuration <= 0) {
			maxCount = -1;
		} else {
			maxCount = (int) (tsAheadTimeSec / this.targetDuration);
			if (maxCount <= 0) {
				maxCount = 1;
			}

			if (maxCount > 4) {
				maxCount = 4;
			}
		}

		return maxCount;
	}

}
