/*
 * Singleton that turns a player's playlist request into a local proxy playlist URL. getM3u8Result
 * switches the play state to m3u8 and restarts the session when the origin URL changes or the
 * watchdog is not enabled. It feeds the watchdog and polls PlaylistLoader for up to 60 s. It then
 * hands the result to the PlaylistSource picked by its live flag and waits for that source's
 * playlist. A 180 s watchdog created in the constructor calls stopHls through
 * PlayerWatchdogListener when requests stop feeding it.
 */
package cnc.cad.live;

import cnc.cad.h2p.P2pState;
import cnc.cad.h2p.StoragePaths;
import cnc.cad.h2p.api.ServerConfig;
import cnc.cad.hls.playlist.PlaylistLoader;
import cnc.cad.download.model.SegmentResult;
import cnc.cad.download.model.ServerInfo;
import cnc.cad.util.ErrorReporter;
import cnc.cad.util.Watchdog;
import cnc.cad.logging.LogUtil;
import cnc.cad.logging.RunningLog;
import cnc.cad.logging.StatsRecord;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;

/*
 * M3u8 manager: Send M3u8 download task to downloader
 */
public class HlsManager {
	static final String TAG = HlsManager.class.getSimpleName();					// Log flag
	static final StatsRecord stats = P2pState.stats;
	static HlsManager instance = null; 									        // singleton instance
	private String                currentUrl;
	/**
	 * Set by the constructor and read statically by LiveController for the media directory; null
	 * until getInstance first runs.
	 */
	public static ServerConfig paths = null;                                  
	
	private String requestUrl;
	private SegmentResult     playlistResult;           // m3u8 info

	/**
	 * Set by startHls and cleared once a result arrives; while false, getM3u8Result skips polling
	 * and reuses the previous playlistResult.
	 */
	private boolean           waitingForM3u8;           // waiting for m3u8 info
	private PlaylistSource    playlistSource;           // m3u8 file callback
	private Watchdog          watchdog;                 // Watch dog to ensure new m3u8 comes
	
	/**
	 * Copies the request URL and server info into the shared stats record, with null turned into
	 * "". Then logs one tab-separated m3u8_request line, which advances the shared sequence.
	 * Setting waitingForM3u8 makes getM3u8Result poll for a new playlist.
	 */
	private void startHls(ServerInfo pServerInfo)
	{
		LogUtil.warn(TAG, "Now start HlsManager...");
		
		stats.requestUrl      = nullToEmpty(requestUrl);
		stats.originUrl      = nullToEmpty(pServerInfo.originUrl);
		stats.p2pServer = nullToEmpty(pServerInfo.p2pServer);
		stats.seedServer    = nullToEmpty(pServerInfo.seedServer);
		
		RunningLog.writeLine(new StringBuffer().append("m3u8_request\t")
			.append(stats.sequence++ + "\t")
			.append(stats.requestUrl + "\t")
			.append(stats.originUrl + "\t")
			.append(stats.p2pServer + "\t")
			.append(stats.seedServer).toString(), 1);
		
		waitingForM3u8 = true;
	}
	
	public final void stopHls()
	{
		LogUtil.warn(TAG, "Now stop HlsManager...");
		
		watchdog.pause();
		PlaylistLoader.reset();
	}
	
	// constructor
	private HlsManager() {
		
		paths = new ServerConfig();
		paths.logDir = StoragePaths.wsDir + "/Log/";
		paths.mediaDir  = StoragePaths.wsDir + "/Media/";
		
		// 180 s. PlayerWatchdogListener handles the timeout.
		watchdog = new Watchdog(180L, new PlayerWatchdogListener(this));
		watchdog.start();
	}

	public static synchronized HlsManager getInstance() 
	{
		if (instance == null) {
			stats.tsAheadTimeSec       = P2pState.tsAheadTimeSec;
			stats.bytesReceived   = 180 * 1000L;
			stats.elapsedMs       = 60 * 1000L;
			stats.startTime       =    5 * 1000L;
			stats.endTime         = 3600 * 1000L;
			RunningLog.writeLine(new StringBuffer().append("hls_server_config\t")
				.append(stats.sequence++ + "\t")
				.append(stats.tsAheadTimeSec + "\t")
				.append(stats.bytesReceived + "\t")
				.append(stats.elapsedMs + "\t")
				.append(stats.startTime + "\t")
				.append(stats.endTime).toString(), 1);
			
			instance = new HlsManager();
		}

		return instance;
	}

	private static String nullToEmpty(String str) {
		return (str == null) ? "" : str;
	}

	private static String resolveRedirectHost(String pGid) 
	{
		HttpURLConnection conn = null;
		try
		{
			String url = "http://schedule.example/" + pGid;
			LogUtil.debug(TAG, "Shedule Url: "+url);

			conn = (HttpURLConnection) (new URL(url)).openConnection();
	        conn.setConnectTimeout(5000);
	        conn.setReadTimeout(10000);

            conn.setDefaultUseCaches(false);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(false);
            conn.setDoOutput(false);
            conn.connect();
			
			// Integer division groups the status, e.g. 302 / 100 = 3.
			int codeType = conn.getResponseCode() / 100;
            if (codeType == 3)
            {
                String location = conn.getHeaderField("Location");
                if ((location != null) && (!location.isEmpty()))
                {
                	LogUtil.warn(TAG, String.format("http redirect(code=%d) to url: %s", conn.getResponseCode(), location));
                	
                	Pattern pattern;
					Matcher matcher;
					StringBuffer buf;
					
					pattern = Pattern.compile("http://(.+?)/");
					matcher = pattern.matcher(location);
					buf = new StringBuffer();
					if (matcher.find()) {
						buf.append(matcher.group(1));
					}

                    return (buf.length() > 0) ? buf.toString() : null;
                }
            }
            else
            {
            	LogUtil.error(TAG, "++backend responseCode:" + conn.getResponseCode());
            }
        }
	    catch (ConnectTimeoutException cte)
	    {
	        cte.printStackTrace();
	    }
	    catch (SocketTimeoutException ste)
	    {
	        ste.printStackTrace();
	    }
	    catch (IOException ioe)
	    {
	        ioe.printStackTrace();
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
		finally
		{
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}	
		}
		
        return null;
	}
	
	public final String getScheduleIp(String pGid)
	{
		String IP = null;
		int tryTimes = 0;
		
		while (true)
		{
			IP = resolveRedirectHost(pGid);
			if (IP != null) {
				break;
			}

			if (tryTimes++ > 10) {
				LogUtil.error(TAG, "get schedule IP try too many times, exit..");
				break;
			} else {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		return IP;
	}
	
	public final String getM3u8Result(String pRequestUrl, ServerInfo pServerInfo)
	{
		/* 1. switch play state to m3u8 */
		HlsPlayController.getInstance().switchToM3u8();
		requestUrl = pRequestUrl;
		/* 2. start HLS & P2P Manager first */
		if (currentUrl == null) {
			startHls(pServerInfo);
		} else if (!currentUrl.equalsIgnoreCase(pServerInfo.originUrl) || !watchdog.isEnabled()) {
			stopHls();
			startHls(pServerInfo);
		}
		
		currentUrl = pServerInfo.originUrl;
		watchdog.feed();
		
		Date start = new Date();
		/* 3. Get m3u8 info: max wait 1 minutes */
		while (true == waitingForM3u8)
		{
			playlistResult = PlaylistLoader.loadPlaylist(pServerInfo.originUrl, 0.7f);
			if (playlistResult != null) {
				waitingForM3u8 = false;
				break;
			} else {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// give up after one minute
			Date now = new Date();
			if (now.getTime() - start.getTime() >= 60 * 1000) {
				ErrorReporter.reportMediaTimeout();
				LogUtil.error(TAG, "GetM3u8Result() TimeOut[60s]");
				return null;
			}
		}
		
		// The chosen source loads the result; its getPlaylist waits for the proxy URL, which for
		// LiveController is up to 45 s.
		playlistSource = PlaylistLoader.getQueue(playlistResult.isLive);
		playlistSource.loadPlaylist(playlistResult, pServerInfo.gid);
		
		/* 4. Return new ProxyUrl */
		return playlistSource.getPlaylist(45 * 1000L);
	}
}
