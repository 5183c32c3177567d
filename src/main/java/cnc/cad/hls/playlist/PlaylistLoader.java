/*
 * Fetches an HLS playlist over HTTP, parses it and, for a master playlist, picks one variant and
 * resolves its URL against the source URL. loadPlaylist drives the flow: downloadM3u8 yields the
 * body text or null, the m3u8 library parses it, insertSorted orders the variants by ascending
 * bandwidth, and resolveUrl turns the chosen URI into an absolute URL. Two static queues, one live
 * and one VOD, are shared by all callers; getQueue hands one out by the live flag, and reset stops
 * the live queue and resets the VOD queue.
 */
package cnc.cad.hls.playlist;

import android.content.Intent;

import cnc.cad.download.impl.DefaultSegmentCallback;
import cnc.cad.download.model.SegmentResult;
import cnc.cad.h2p.AppContext;
import cnc.cad.live.HlsManager;
import cnc.cad.live.PlaylistSource;
import cnc.cad.logging.LogUtil;
import cnc.cad.util.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

import xnet.chilicat.m3u8.Element;
import xnet.chilicat.m3u8.ParseException;
import xnet.chilicat.m3u8.Playlist;
import xnet.chilicat.m3u8.PlaylistInfo;

public class PlaylistLoader {
	private static final String TAG = PlaylistLoader.class.getSimpleName();
	/**
	 * Created once when the class loads and shared by every caller; reset() stops or resets these
	 * instances rather than replacing them.
	 */
	private static LiveController liveQueue = new LiveController();
	private static DefaultSegmentCallback vodQueue = new DefaultSegmentCallback();

	/**
	 * Downloads the m3u8 at srcUrl and, for a multi-bandwidth playlist,
	 * selects one of the variant streams.
	 */
	public static SegmentResult loadPlaylist(String srcUrl, float bandRatio) {
		// Null covers a non-200 response, a body over 1 MiB and any exception during the download.
		String content = downloadM3u8(srcUrl);
		if (content == null) {
			AppContext.getInstance().sendBroadcastIntent(
					new Intent("cnc.cad.url.error"));
			ErrorReporter.reportM3u8Failed();
			LogUtil.error(TAG, "getM3u8FromUrl return null, url: " + srcUrl);
			return null;
		} else {
			LogUtil.info(TAG, "first m3u8 content: " + content);
		}
		Playlist m3u8_parser = null;
		try {
			// A ParseException leaves m3u8_parser null, which the check below turns into a null
			// result.
			m3u8_parser = Playlist.parse(content);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (m3u8_parser == null) {
			LogUtil.error(TAG, "m3u8 parse return null !!");
			return null;
		}
		SegmentResult results = new SegmentResult();
		// A playlist without the end tag is treated as live.
		results.isLive = !m3u8_parser.isEndSet();
		List<Element> streamList = m3u8_parser.getElements();
		// if list count is not 0
		if (streamList != null && streamList.size() > 0) {
			List<Element> multiStreams = new ArrayList<Element>();
			for (int i = 0; i < streamList.size(); i++) {
				Element si = streamList.get(i);
				if (si.isPlayList()) {
					// Variants are kept in ascending bandwidth order.
					insertSorted(multiStreams, si);
					results.isMasterPlaylist = true;
				}
			}
			if (!results.isMasterPlaylist) {
				// For a media playlist, playlistUrl keeps the source URL and the results are returned
				// below with no variant chosen.
				results.playlistUrl = srcUrl;
			}
			// Picks the lowest-bandwidth variant whose rank i/count reaches 0.7. With 4 variants
			// the ratios are 0.25, 0.5 and 0.75, so index 2 is chosen. With 1 variant the ratio is
			// 1.0, giving index 0. The count-1 default covers the case where no ratio reaches the
			// threshold.
			int selected = 0;
			int count = multiStreams.size();
			if (count > 0) {
				selected = count - 1;
				float underRatio = 1f / (float) count;
				for (int i = 1; i <= count; i++) {
					float bandwithRatio = i * underRatio;
					if (0.7f <= bandwithRatio) {
						selected = i - 1;
						break;
					}
				}
			} else {
				LogUtil.error(TAG, "m3u8 parse return 0 multi bandwith !!");
				// A media playlist returns here with isMasterPlaylist false and playlistUrl set to
				// srcUrl.
				return results;
			}
			String multiInfo = "m3u8 multi info: ";
			for (int i = 0; i < multiStreams.size(); i++) {
				Element multiPlaylist = multiStreams.get(i);
				PlaylistInfo multiInfo0 = multiPlaylist.getPlayListInfo();
				multiInfo += " program=" + multiInfo0.getProgramId();
				multiInfo += " bandwith=" + multiInfo0.getBandWitdh() + ", ";
			}
			LogUtil.info(TAG, multiInfo);
			Element currentSelect = multiStreams.get(selected);
			String currentUrl = currentSelect.getURI().toString();
			PlaylistInfo multiInfo0 = currentSelect.getPlayListInfo();
			long bandwith = multiInfo0.getBandWitdh();
			LogUtil.info(TAG, "m3u8 final selected bandwith: " + bandwith);
			String suffix = currentUrl;
			results.playlistUrl = resolveUrl(srcUrl, suffix);
			return results;
		} else {
			LogUtil.error(TAG,
					"m3u8 file parser: return 0 elements, m3u8 content: "
							+ content);
			// An empty element list yields null, unlike a media playlist, which yields a result.
			return null;
		}
	}

	public static String getMediaFilePath(String suffix) {
		return HlsManager.paths.mediaDir + suffix;
	}

	public static String resolveUrl(String parentUrl, String suffix) {
		String currentUrl = "";
		try {
			// Only the last path segment is URL-encoded, and only so that URI.create can parse the
			// suffix for the host check. The unencoded suffix is what gets used in the result.
			int index = suffix.lastIndexOf('/') + 1;
			String encoded = suffix;
			if (index > 0) {
				String prefix = suffix.substring(0, index);
				String post = suffix.substring(index);
				encoded = prefix + URLEncoder.encode(post, "UTF-8");
			}
			URI currentListUri = URI.create(encoded);

			if (currentListUri.getHost() != null) {
				currentUrl = suffix;
			} else {
				URI rootURI = new URI(parentUrl);
				int port = rootURI.getPort();
				// URI.getPort returns -1 when no port is given, and -1 or 0 produces no ":port"
				// part.
				port = (port > 0) ? port : 0;
				String portstr = ":" + port;
				if (port <= 0) {
					portstr = "";
				}
				String baseUrl = rootURI.getScheme() + "://"
						+ rootURI.getHost() + portstr;

				if (suffix.startsWith("/")) {
					currentUrl = baseUrl + suffix;
				} else {
					String rootPath = rootURI.getPath();
					if (rootPath != null) {
						int i = rootPath.lastIndexOf("/");
						rootPath = (i < 0) ? rootPath : rootPath
								.substring(0, i);
					} else {
						rootPath = "";
					}
					if (rootPath.length() > 1 && rootPath.startsWith("/")) {
						rootPath = rootPath.substring(1);
					}
					currentUrl = baseUrl + "/"
							+ (rootPath.length() > 0 ? rootPath + "/" : "") + suffix;
				}
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return currentUrl;
	}

	public static void reset() {
		liveQueue.stop();
		vodQueue.reset();
	}

	public static PlaylistSource getQueue(boolean isLive) {
		return (isLive) ? liveQueue : vodQueue;
	}

	/**
	 * Inserts before the first entry with a strictly larger bandwidth, so equal bandwidths keep
	 * their arrival order. For example, inserting 200 into [100, 300] places it at index 1.
	 */
	private static void insertSorted(List<Element> info, Element e) {
		int count = info.size();
		if (count > 0) {
			int index = count;
			PlaylistInfo one = e.getPlayListInfo();
			for (int i = 0; i < count; i++) {
				Element tmp = info.get(i);
				PlaylistInfo other = tmp.getPlayListInfo();
				if (one.getBandWitdh() < other.getBandWitdh()) {
					index = i;
					break;
				}
			}
			info.add(index, e);
		} else {
			info.add(e);
		}
	}

	private static String downloadM3u8(String urlStr) {
		String info = null;
		HttpURLConnection conn = null;
		InputStream inStream = null;
		int MAX_LEN = 1048576;
		int len = 0;

		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			// Connect and read timeouts of 10 s each, with caching disabled so that each poll
			// fetches a fresh playlist.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDefaultUseCaches(false);
			conn.setUseCaches(false);
			conn.setRequestProperty("User-agent", "Apple");
			conn.addRequestProperty("Cache-Control", "no-cache");

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				LogUtil.error(TAG, "download m3u8 responseCode:" + code);
				conn.disconnect();
				return info;
			}
			inStream = conn.getInputStream();
			int cache_bytes = 4096;
			byte[] buffer = new byte[cache_bytes];
			int count = 0;
			ByteArrayOutputStream infos = new ByteArrayOutputStream();
			while ((count = inStream.read(buffer)) > 0) {
				len += count;
				// Bodies over 1 MiB (1048576 bytes) are abandoned, and the method returns null.
				if (len > MAX_LEN) {
					LogUtil.error(TAG,
							"m3u8 file is larger than 1M, error!, return null!");
					inStream.close();
					return info;
				}
				infos.write(buffer, 0, count);
			}
			inStream.close();
			// Decoded with the platform default charset.
			info = infos.toString();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return info;
	}
}
