package cnc.cad.httpserver.response;

import cnc.cad.httpserver.server.WebFileChecker;
import httpserver.entity.FileHttpEntity;

import java.io.File;
import java.net.URLConnection;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;

/**
 * 根据文件产生结果: the file is the body, typed by its name. A web file goes gzip-compressed to a
 * client that accepts gzip; any other file goes as it is. The last argument is not used.
 */
public final class FileEntityFactory extends EntityFactory {
	@Override
	public final HttpEntity create(HttpRequest request, Object obj, Object arg) {
		File file = (File) obj;
		String contentType = URLConnection.guessContentTypeFromName(file.getName());
		if (contentType == null) {
			contentType = "application/octet-stream";
		}
		Header accept = request.getFirstHeader("Accept-Encoding");
		if (WebFileChecker.isWebFile(file) && accept != null && accept.getValue().contains("gzip")) {
			return new FileHttpEntity(file, contentType, false);
		}
		return new FileEntity(file, ContentType.create(contentType));
	}
}
