/*
 * Serves files from disk for any request the other handlers do not claim. handle strips the query,
 * URL-decodes the path and collapses repeated slashes. It accepts the path only if it has no '..'
 * and resolves inside StoragePaths.rootDir or the configured root; any other path gets 403. A
 * readable regular file is sent through FileEntityFactory. A missing file gets 404, and an
 * unreadable file or a directory gets 403 with a short text body.
 */
package cnc.cad.httpserver.server.handler;

import cnc.cad.h2p.StoragePaths;
import cnc.cad.httpserver.response.FileEntityFactory;
import cnc.cad.httpserver.response.ResponseEntities;
import cnc.cad.httpserver.util.MapCache;
import cnc.cad.util.AppRegistry;
import cnc.cad.logging.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class FileRequestHandler implements HttpRequestHandler {
	
	private ResponseEntities responder;
	private String rootPath;
	
	private static final String TAG = FileRequestHandler.class.getSimpleName();
	
	public FileRequestHandler(String filePath) {
		AppRegistry.getInstance();
		responder = ResponseEntities.getInstance();
		rootPath = filePath;
	}

	private HttpEntity forbiddenEntity(HttpRequest request) throws IOException {
        return responder.create(request, "403 error");
    }

	/**
	 * Compares canonical paths, so symlinks and redundant segments are resolved first. The
	 * separator is appended to the base so that a base of /data/app rejects /data/app2/x, while
	 * the base itself matches by equality.
	 */
	private static boolean isWithin(String target, String base) throws IOException {
		if (base == null) {
			return false;
		}
		String basePath = new File(base).getCanonicalPath();
		String path = new File(target).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}

	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws IOException {
		String target = request.getRequestLine().getUri();
		// Splitting with limit 2 keeps only the part before the first '?'; /a/b.ts?x=1 becomes
		// /a/b.ts.
		target = target.split("\\?", 2)[0];
		// Decoding runs before the '..' check, so percent-encoded dots are caught as well; the
		// loop below turns /a///b into /a/b.
		target = URLDecoder.decode(target, "UTF-8");
		while (target.indexOf("//") >= 0) {
			target = target.replace("//", "/");
		}
		File file = null;
        // The bare root maps to rootPath itself; if that path is a directory, the isDirectory
        // branch below turns the request into 403.
        if (target.equals("/")) {
        	file = new File(rootPath);
        } else if (!target.contains("..")
        		&& (isWithin(target, StoragePaths.rootDir) || isWithin(target, rootPath))) {
        	file = new File(target);
        } else {
        	response.setStatusCode(HttpStatus.SC_FORBIDDEN);
        	response.setEntity(forbiddenEntity(request));
        	LogUtil.warn(TAG, "Response code:[" + response.getStatusLine().getStatusCode() + "] for target request: " + target);
        	return;
        }
        
        HttpEntity entity = null;
        String contentType = null;
        if (!file.exists()) {  
            response.setStatusCode(HttpStatus.SC_NOT_FOUND); 
            entity = responder.create(request, "404 error");
            contentType = "text/html;charset=UTF-8";	
        } else if (!file.canRead()) {  
            response.setStatusCode(HttpStatus.SC_FORBIDDEN); 
            entity = forbiddenEntity(request);
            contentType = "text/html;charset=UTF-8";	
        } else {  
            // 200 is set first and replaced by 403 in the directory case.
            response.setStatusCode(HttpStatus.SC_OK);  
  
            // Directory listings are not served
            if (file.isDirectory()) { 
            	response.setStatusCode(HttpStatus.SC_FORBIDDEN); 
            	entity = forbiddenEntity(request);
	            contentType = "text/html;charset=UTF-8";
	        }else{  
                // The content type comes from the entity that FileEntityFactory builds and is
                // copied into the explicit header set below.
                entity = new FileEntityFactory().create(request, file, null);
                contentType = entity.getContentType().getValue();
            }
        }  
        
	    response.setHeader(HTTP.CONTENT_TYPE, contentType);
	    response.setEntity(entity);
	    
        LogUtil.warn(TAG, "Response code:[" + response.getStatusLine().getStatusCode() + "] for target request: " + target);
        
        // Runs after every outcome except the early forbidden-path return, which exits before this
        // point.
        MapCache.clearCache();
	}

}
