/*
 * Serves as the single shared controller for a video-on-demand session. start fetches the origin's
 * headers once per URL, stores the length and type in a CacheEntry keyed by the request URL, and
 * starts or re-points a VodDownloader when StoragePaths.httpFallbackEnabled is set. The downloader
 * reports its storage file through onMessage, while LocalReader threads poll getFilePath and
 * getBlockBitmap and register themselves on the CacheEntry. Switching to a new URL interrupts
 * readers of other sessions and drops their entries, and stop tears everything down so the next
 * start begins fresh. start and stop are synchronized on the instance, which also guards
 * redirectsSeen.
 */
package cnc.cad.fvod;

import cnc.cad.h2p.StoragePaths;
import cnc.cad.h2p.vod.MessageListener;
import cnc.cad.h2p.vod.VodDownloader;
import cnc.cad.stream.cache.CacheEntry;
import cnc.cad.stream.cache.ResponseHeaders;
import cnc.cad.stream.cache.StreamRequest;
import cnc.cad.live.HlsPlayController;
import cnc.cad.live.ThreadRegistry;
import cnc.cad.util.ErrorReporter;
import cnc.cad.logging.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public class FvodController implements MessageListener{
	private static final String tag = FvodController.class.getSimpleName();
	
	public static int activeCount = 0;
	private static FvodController instance = null;
	/**
	 * Created in the constructor, so it exists only after getInstance has run once; maps request
	 * URL to CacheEntry.
	 */
	private static ThreadRegistry registry = null;	
	/**
	 * Static so the static seek and getBlockBitmap can reach it; null until start runs with
	 * httpFallbackEnabled, and again after stop.
	 */
	private static VodDownloader downloader = null;
	private boolean started;
	private String currentUrl;
	/**
	 * Written by the downloader callback and cleared when sessions stop; volatile because reader
	 * threads poll it without holding a lock.
	 */
	private volatile String filePath = null;
	// URLs reached during one header request, guarded by start's lock.
	private final Set<String> redirectsSeen = new HashSet<String>();


	private FvodController() {
		registry = new ThreadRegistry();
		started = false;
	}
	
	/**
	 * synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized FvodController getInstance() {
		if(instance == null){
			instance = new FvodController();
		}
		return instance;
	}
	
	public static void seek(int block) {
		if(downloader == null) {
			ErrorReporter.reportInternalError("vodh2p_null");
			LogUtil.error(tag, "VodH2pManager is null");
		}
		else
			downloader.seek(block);
	}
	
	public static CacheEntry getEntry(String key) {
		return (CacheEntry) registry.get(key);
	}
   
	/** Interrupts the reader threads of all sessions except the given request's and drops those sessions. */
	private void stopOtherSessions(StreamRequest request){
		// Keys are gathered first and removed after the walk, so the registry is not changed while
		// its iterator is in use.
		List<String> oldEntries = new ArrayList<String>();
		Iterator<?> iter = registry.entryIterator();
		while(iter.hasNext()){
			Map.Entry<?, ?> n = (Map.Entry<?, ?>) iter.next();
			String url = (String) n.getKey();
			CacheEntry entry = (CacheEntry) n.getValue();
			// A null request spares no session, which is how stop uses it.
			if(request != null) {
				if(url.equalsIgnoreCase(request.url)) {
					continue;
				}
			}
			Iterator<?> iter1 = entry.readerIterator();
			while (iter1.hasNext()) {
				Thread thread = (Thread) iter1.next();
				if(thread.isAlive()){
					LogUtil.info(tag, String.format("session: now stopping old thread(%d)..", thread.getId()));
					// The interrupt ends a reader's polling wait in LocalReader.readBlock.
					thread.interrupt();
				}
			}
			oldEntries.add(url);
		}
		
		for(int i=0; i<oldEntries.size(); i++){
			String path = oldEntries.get(i);
			registry.remove(path);
		}
		
		// Readers now wait until the downloader reports a storage file again through onMessage.
		filePath = null;
	}

	private ResponseHeaders fetchHeaders(StreamRequest request){	
		int retry = 0;
		ResponseHeaders headers;
		
		while(true){
			redirectsSeen.clear();
			redirectsSeen.add(request.url);
			headers = requestHeaders(request);
			if(headers != null){
				break;
			}
			// retry++ > 10 first holds when retry is 11, so there are at most 12 attempts with 11
			// pauses of 500 ms, about 5.5 s of sleeping, before null is returned.
			if(retry++ > 10){
				LogUtil.error(tag, "get origin server headers try too many times, exit..");
				break;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// An interrupt here only prints the trace, and the next attempt still runs.
				e.printStackTrace();
			}
		}
		return headers;
	}
	
	public static int[] getBlockBitmap(){
		if(downloader != null)
			return downloader.getBlocks();
		else
			return null;
	}

	/**
	 * Returns null on every failure so fetchHeaders can retry, and follows redirects by recursion,
	 * one level per Location.
	 */
	private ResponseHeaders requestHeaders(StreamRequest request) {
		ResponseHeaders headers = null;
		HttpURLConnection connection = null;

		try {	
			int contentLength = 0;
			
			headers = new ResponseHeaders();
			URL url = new URL(request.url);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setDefaultUseCaches(false);
			connection.setUseCaches(false);
			// Redirects are followed by hand below so that each Location can be checked against
			// redirectsSeen.
			connection.setInstanceFollowRedirects(false);
			connection.setDoOutput(false);
			
			Header[] headerArray = request.request.getAllHeaders();
			for (Header reqHeader : headerArray) {
				String name = reqHeader.getName();
				String value = reqHeader.getValue();
				
				// The connection sets Host from the target URL, so the client's Host, which names
				// this proxy's address, is not forwarded.
				if (!name.equals("Host")) { // set all headers except Host
					connection.setRequestProperty(name, value);
				}
			}
			connection.connect();
		
			int responseCode = connection.getResponseCode();
			if(responseCode/100 == 3) {
				String respLocation = connection.getHeaderField("Location");
				// Set.add returns false for a URL already visited, so a loop such as A to B to A
				// ends with null instead of recursing without end.
				if(respLocation == null || respLocation.isEmpty() || !redirectsSeen.add(respLocation)) {
					return null;
				}
				else {
					LogUtil.warn(tag, String.format("http redirect(code=%d) to url: %s", 
							responseCode, respLocation));
					// The recursive request keeps the client's headers and scheduleIp and only
					// swaps the URL.
					return this.requestHeaders(new StreamRequest(respLocation, request.request, request.scheduleIp));
				}
			}
			else if(responseCode/100 != 2) {
				LogUtil.error(tag, "++backend responseCode:" + connection.getResponseCode());
				return null;
			}
	
			// The URL actually answered, after any redirects. start copies it into request.path.
			headers.setFinalUrl(request.url);
			// getContentLength gives -1 when the length is unknown, and start rejects that.
			contentLength = connection.getContentLength();
			headers.setContentLength(contentLength);
			headers.setContentType(connection.getContentType());
			LogUtil.info(tag, "get http content-length = " + contentLength);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return null;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including early returns and after the recursive call for a
			// redirect has returned.
			if(connection != null)
				connection.disconnect();
		}
		return headers;
	}

	@Override
	public final void onMessage(String filePath) {
		LogUtil.info(tag, "onStartDownload: file path=" + filePath);
		// Called by the VodDownloader that start created with this controller as listener.
		this.filePath = filePath;
	}
	
	public final synchronized boolean start(StreamRequest request) {
		boolean originChanged = false;
		
		HlsPlayController.getInstance().switchToFvod();

		if(started){
			// URLs are compared ignoring case, the same way stopOtherSessions matches the session
			// to keep.
			if(currentUrl == null || !currentUrl.equalsIgnoreCase(request.url)){
				LogUtil.warn(tag, "fvod begin changing url(origin) to: " + request.url);
				stopOtherSessions(request);
				originChanged = true;
				currentUrl = null;
			}
		}
		
		ResponseHeaders headers;
		CacheEntry entry;
		// Stays -1 when the same URL is started again; the downloader is then neither created nor
		// reopened, so the value goes unused.
		long contentLength = -1;
		if(!started || originChanged) {
			headers = fetchHeaders(request);
			entry = new CacheEntry();
			entry.setDate(new Date());
			// The entry is registered before the headers are checked, so a failed start still
			// leaves an entry without a length under this URL.
			registry.put(request.url, entry);
			
			if(headers == null){
				ErrorReporter.reportMediaLengthFailed();
				LogUtil.error(tag, "Controller can't start, get server header return null");
				return false;
			}
	
			contentLength = headers.getContentLength();
			// Zero or -1 ends the start here with started unchanged.
			if(contentLength <= 0){
				ErrorReporter.reportInvalidMediaLength();
				LogUtil.error(tag, "bad Content-Length=" + contentLength);
				return false;
			}
			
			request.path = headers.getFinalUrl();
			entry.setContentType(headers.getContentType());
			entry.setLength(contentLength);
			LogUtil.info(tag, "start: url(final)=" + request.path + ", length=" + contentLength);
		}

		if(StoragePaths.httpFallbackEnabled) {
			if(!started) {
				LogUtil.info(tag, "FvodController start VodH2pManager..");
				downloader = new VodDownloader(request.url, (int)contentLength, request.scheduleIp, this);
				downloader.start();
			}
			else if(originChanged) {
				// Re-points the running downloader at the new URL instead of creating a second
				// one.
				downloader.open(request.url, (int)contentLength, request.scheduleIp);
			}
		}
		
		// Reached only on success, so a failed first start leaves started false and the next call
		// fetches headers again.
		started = true;
		currentUrl = request.url;

		return true;
	}

	public final synchronized void stop() {
		LogUtil.warn(tag, "FvodController stop..");
		
		stopOtherSessions(null);
		if(downloader != null) {
			LogUtil.warn(tag, "mVodH2pManager stop..");
			downloader.stop();
			downloader = null;
		}
		registry.clear();

		// With started false, the next start fetches headers and builds a new downloader.
		started = false;
		currentUrl = null;
	}
	
	public final String getFilePath() {
		return filePath;
	}
	
}
