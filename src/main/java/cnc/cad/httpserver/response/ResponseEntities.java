/*
 * Singleton that builds fixed-text response entities through FormattedEntityFactory. The single
 * instance comes from ResponseEntitiesHolder the first time getInstance is called.
 */
package cnc.cad.httpserver.response;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;

public final class ResponseEntities {
	private ResponseEntities() {
	}

	/**
	 * Package-private so the holder class can reach the private constructor.
	 */
	ResponseEntities(byte unused) {
		this();
	}

	public static ResponseEntities getInstance() {
		return ResponseEntitiesHolder.instance;
	}

	public final HttpEntity create(HttpRequest request, String format) throws IOException {
		// Null args means the format string itself becomes the body.
		return new FormattedEntityFactory().create(request, format, null);
	}
}
