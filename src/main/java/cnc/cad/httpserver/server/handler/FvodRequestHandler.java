/*
 * Serves /play.vod requests by streaming a remote file through FvodController. It decodes the
 * base64 orisrv and gid query values, looks up a schedule IP for the gid and starts the controller
 * for the origin. It then builds status, range and type headers from the cache entry and attaches
 * a PipeEntity that delivers the bytes. Each failed step answers 404 through sendNotFound.
 * Per-request values live in instance fields, and the one registered instance serves all
 * connections, so handle is synchronized to stop concurrent requests from overwriting those
 * fields.
 */
package cnc.cad.httpserver.server.handler;

import cnc.cad.h2p.P2pState;
import cnc.cad.h2p.vod.VodDownloadController;
import cnc.cad.httpserver.response.ResponseEntities;
import cnc.cad.httpserver.util.QueryStringParser;
import cnc.cad.fvod.FvodController;
import cnc.cad.fvod.PipeEntity;
import cnc.cad.stream.cache.ByteRange;
import cnc.cad.stream.cache.CacheEntry;
import cnc.cad.stream.cache.StreamRequest;
import cnc.cad.live.HlsManager;
import cnc.cad.util.ErrorReporter;
import cnc.cad.logging.LogUtil;
import cnc.cad.logging.RunningLog;
import cnc.cad.logging.StatsRecord;

import java.io.IOException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class FvodRequestHandler implements HttpRequestHandler {

	/**
	 * One StatsRecord is shared by every request this instance handles; it is written to
	 * RunningLog once each response is decided.
	 */
	private StatsRecord stats = new StatsRecord();
	private static final String TAG = FvodRequestHandler.class.getSimpleName();
	private FvodController fvodController = FvodController.getInstance();

	private ByteRange rangeHeader;
	private long fileLength;

	private String contentType;
	private String oriServer;
	private String connectionHeader;

	private void sendNotFound(HttpRequest request, HttpResponse response) {
		response.setStatusCode(HttpStatus.SC_NOT_FOUND);
		LogUtil.error(TAG, "Set response code=" + HttpStatus.SC_NOT_FOUND);
		try {
			response.setEntity(ResponseEntities.getInstance().create(request, "404 error"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		stats.responseStatus = HttpStatus.SC_NOT_FOUND;
		RunningLog.writeLine(stats.formatFvodRequest(), 1);
		RunningLog.writeLine(stats.formatFvodResponse(), 1);
	}

	@Override
	public synchronized void handle(HttpRequest request, HttpResponse response, HttpContext context) {
		// These fields still hold the previous request's values, so they are reset first;
		// contentType and fileLength are reassigned before use on the success path.
		rangeHeader = null;
		oriServer = null;
		connectionHeader = null;
		// The null check makes the increment happen once per connection even when keep-alive
		// brings several play requests; HttpConnectionThread decrements once when the connection
		// ends.
		if (context.getAttribute("IsFvodConnection") == null)
			FvodController.activeCount++;
		context.setAttribute("IsFvodConnection", true);
		
		Header[] headers = request.getAllHeaders();
		for (Header hdr : headers) {
			String key = hdr.getName();
			String value = hdr.getValue();
			// Header names are compared case-insensitively; if Range appears more than once, the
			// last one wins.
			if (key.equalsIgnoreCase("Range")) {
				rangeHeader = new ByteRange(value);
				stats.rangeHeader = rangeHeader.toHeaderValue();
				LogUtil.info(TAG, "--request Header: " + key + " : " + value);
			}
			if (key.equalsIgnoreCase("Connection")) {
				connectionHeader = value;
			}
		}

		Map<String, String> args = new QueryStringParser().parseQuery(request);
		String encodedOriServer = args.get("orisrv");
		// The decoded origin also keys the cache entry that FvodController.getEntry returns
		// further down.
		oriServer = VodDownloadController.base64Decode(encodedOriServer);
		String gid = args.get("gid");
		gid = VodDownloadController.base64Decode(gid);
		LogUtil.info(TAG, "Schedul gid: " + gid);
		String scheduleIp = HlsManager.getInstance().getScheduleIp(gid);
		// A missing schedule IP is reported here without stopping; the nested check below then
		// answers 404.
		if (null == scheduleIp || scheduleIp.isEmpty()) {
			ErrorReporter.reportSchdIpFailed();
			LogUtil.error(TAG, "Get schedule Ip failed");
		}
		LogUtil.info(TAG, "Schedule get Ip: " + scheduleIp);
		P2pState.stats.gid = gid;
		
		stats.encodedOriServer = encodedOriServer;
		stats.oriServer = oriServer;

		// Checks run in order: origin present, schedule IP present, controller started, cache
		// entry found; the first failure answers 404.
		if (null != oriServer && !oriServer.isEmpty()) {
			if (null != scheduleIp && !(scheduleIp.isEmpty())) {
				fileLength = -1;
				LogUtil.info(TAG, "VOD oriserver = " + oriServer);
				StreamRequest reader = new StreamRequest(oriServer, request, scheduleIp);
				boolean success = fvodController.start(reader);
				if (!success) {
					ErrorReporter.reportInternalError("vodcontroller_failed");
					LogUtil.error(TAG, "Fvod controller start failed.");
					sendNotFound(request, response);
				} else {
					CacheEntry session = FvodController.getEntry(oriServer);
					if (session != null) {
						// Registers the current connection thread as a reader of the shared cache
						// entry for this origin.
						session.addReader(Thread.currentThread());
						contentType = session.getContentType();
						fileLength = session.getLength();

						// 206 is chosen whenever a Range header was sent, whether or not the range
						// fits the file.
						int statusCode = HttpStatus.SC_OK;
						if (rangeHeader != null)
							statusCode = HttpStatus.SC_PARTIAL_CONTENT;
						response.setStatusCode(statusCode);
						LogUtil.info(TAG, "Set response code=" + statusCode);
						stats.responseStatus = statusCode;
						stats.responseBytes = fileLength;
						
						// Add header into response
						response.setHeader("Server", "CncServer/1.0");
						response.setHeader("Accept-Ranges", "bytes");
						if (this.connectionHeader != null) {
							response.setHeader("Connection", connectionHeader);
						}
						
						if (rangeHeader != null) {
							long rangeStart = rangeHeader.start;
							long rangeEnd = rangeHeader.end;
							long total = fileLength;
							// With length 1000 and start 100, an end that is negative or at least
							// 1000 becomes 999, giving bytes 100-999/1000; when the length is not
							// positive, only a negative end is replaced, by total - 1.
							if (rangeEnd < 0 || (total > 0 && rangeEnd >= total))
								rangeEnd = total - 1;

							String contentRange = String.format("bytes %d-%d/%d", rangeStart, rangeEnd, total);
							response.setHeader("Content-Range", contentRange);
						}

						if (contentType != null)
							response.setHeader(HTTP.CONTENT_TYPE, contentType);

						// Create local entity reader noticing start & end
						if (rangeHeader == null)
							rangeHeader = new ByteRange(0, fileLength - 1, fileLength);
						else if (rangeHeader.end < 0 || (fileLength > 0 && rangeHeader.end >= fileLength))
							rangeHeader.end = fileLength - 1;

						long partLength = rangeHeader.length();
						// PipeEntity receives the connection context, the part length, the full
						// length and the clamped range; HttpService writes its bytes after handle
						// returns.
						PipeEntity entity = new PipeEntity(
								context, request, response, 
								oriServer,
								partLength, fileLength,
								rangeHeader);

						if (contentType != null) {
							entity.setContentType(contentType);
							LogUtil.info(TAG, "Entity set Content-Type=" + contentType);
						}

						response.setEntity(entity);
						// The request and response lines are logged only after the entity is
						// attached.
						RunningLog.writeLine(stats.formatFvodRequest(), 1);
						RunningLog.writeLine(stats.formatFvodResponse(), 1);
					} else {
						ErrorReporter.reportInternalError("session_null");
						LogUtil.error(TAG, "Fvod session should not be null !!");
						sendNotFound(request, response);
					}
				}
			} else {
				ErrorReporter.reportSchdIpFailed();
				LogUtil.error(TAG, "schedule IP is empty.");
				sendNotFound(request, response);
			}
		} else {
			ErrorReporter.reportInvalidVodRequest();
			LogUtil.error(TAG, "vod oriserver is empty.");
			sendNotFound(request, response);
		}
	}

}
