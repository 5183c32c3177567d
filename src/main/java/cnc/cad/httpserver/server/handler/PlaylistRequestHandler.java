/*
 * Serves /playlist.m3u8 requests. It decodes the base64 p2psrv, orisrv, seedsrv and gid query
 * values into a ServerInfo and records the gid in the shared P2pState stats. It then asks
 * HlsManager for the playlist text for the full request URI. A missing or empty origin gives 404,
 * a null playlist gives 408 with an error body, and any other result is returned as the body with
 * 200.
 */
package cnc.cad.httpserver.server.handler;

import cnc.cad.h2p.P2pState;
import cnc.cad.h2p.vod.VodDownloadController;
import cnc.cad.httpserver.response.ResponseEntities;
import cnc.cad.httpserver.util.QueryStringParser;
import cnc.cad.live.HlsManager;
import cnc.cad.download.model.ServerInfo;
import cnc.cad.util.ErrorReporter;
import cnc.cad.logging.LogUtil;
import cnc.cad.logging.RunningLog;
import cnc.cad.logging.StatsRecord;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class PlaylistRequestHandler implements HttpRequestHandler {

	private static final String TAG = PlaylistRequestHandler.class.getSimpleName();
	/**
	 * Alias of the shared P2pState.stats object, so the counters changed below are the same ones
	 * used everywhere that record is read.
	 */
	private static final StatsRecord STATS = P2pState.stats;

	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext aContext) throws IOException {
		String url = request.getRequestLine().getUri();
		LogUtil.info(TAG, "Http request url: " + url);

		HlsManager hlsManager = HlsManager.getInstance();
		Map<String, String> query = new QueryStringParser().parseQuery(request);
		ServerInfo serverInfo = new ServerInfo();
		serverInfo.p2pServer = VodDownloadController.base64Decode(query.get("p2psrv"));
		serverInfo.originUrl = VodDownloadController.base64Decode(query.get("orisrv"));
		serverInfo.seedServer = VodDownloadController.base64Decode(query.get("seedsrv"));
		String gid = query.get("gid");
		gid = VodDownloadController.base64Decode(gid);
		serverInfo.gid = gid;
		P2pState.stats.gid = gid;
		LogUtil.info(TAG, "schedul gid: " + gid);
		LogUtil.info(TAG, "p2psrv url: " + serverInfo.p2pServer);
		LogUtil.info(TAG, "orisrv url: " + serverInfo.originUrl);
		LogUtil.info(TAG, "seedsrv url: " + serverInfo.seedServer);

		// Only the origin is checked; the other decoded servers and the gid are passed on as they
		// are.
		if (null == serverInfo.originUrl || serverInfo.originUrl.isEmpty()) {
			ErrorReporter.reportInvalidM3u8Request();
			LogUtil.error(TAG, "M3u8 oriserver is empty.");
			response.setStatusCode(HttpStatus.SC_NOT_FOUND);
			response.setEntity(ResponseEntities.getInstance().create(request, "404 error"));
			RunningLog.writeLine(STATS.formatM3u8Response(HttpStatus.SC_NOT_FOUND, -1), 1);
		} else {
			// The full URI, query included, is passed together with the decoded server addresses.
			String m3u8Result = hlsManager.getM3u8Result(url, serverInfo);
			if (null == m3u8Result) {
				response.setStatusCode(HttpStatus.SC_REQUEST_TIMEOUT);
				response.setEntity(ResponseEntities.getInstance().create(request, "503 error"));
				STATS.errorCode++;
				STATS.okCount++;
				RunningLog.writeLine(STATS.formatM3u8Response(HttpStatus.SC_REQUEST_TIMEOUT, -1), 1);
			} else {
				// The success path writes no RunningLog line here, unlike the two failure paths.
				response.setStatusCode(HttpStatus.SC_OK);
				response.setEntity(ResponseEntities.getInstance().create(request, m3u8Result));
			}
		}
	}
}
