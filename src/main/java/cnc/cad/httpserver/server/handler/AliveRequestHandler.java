/*
 * Answers liveness probes sent to /adm.do. The m query parameter selects the action, and only
 * is_alive (compared case-insensitively) yields 200 with a fixed JSON-like success body. Any other
 * non-empty m yields 404 with no body. A missing or empty m yields 404 with a short text body.
 */
package cnc.cad.httpserver.server.handler;

import cnc.cad.httpserver.response.ResponseEntities;
import cnc.cad.httpserver.util.QueryStringParser;
import cnc.cad.logging.LogUtil;

import java.io.IOException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class AliveRequestHandler implements HttpRequestHandler {

	private static final String TAG = AliveRequestHandler.class.getSimpleName();

	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext aContext) {
		
		String url = request.getRequestLine().getUri();
		LogUtil.info(TAG, "Http request url: " + url);
		String method = (String) new QueryStringParser().parseQuery(request).get("m");
		
		if (method != null && !method.isEmpty()) {
			if (method.equalsIgnoreCase("is_alive")) {
				response.setStatusCode(HttpStatus.SC_OK);
				try {
					// If building the body throws, the exception is printed, the 200 status stays
					// and no entity is set.
					response.setEntity(ResponseEntities.getInstance().create(request, "{resultCode:000000;  resultMessage:\"Success\";}"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				response.setStatusCode(HttpStatus.SC_NOT_FOUND);
			}
	    } else {
	    	LogUtil.error(TAG, "Http request method is null.");
    		response.setStatusCode(HttpStatus.SC_NOT_FOUND);
    		try {
				response.setEntity(ResponseEntities.getInstance().create(request, "404 not found"));
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	}

}
