/*
 * Treats a file as web content when its extension, as returned by
 * VodDownloadController.getFileExtension, is in a static set. The static initializer fills that
 * set once, at class load, with htm, html, js and css.
 */
package cnc.cad.httpserver.server;

import cnc.cad.h2p.vod.VodDownloadController;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class WebFileChecker {

    private static final Set WEB_EXTENSIONS = new HashSet();

    private static void addExtension(String extension) {
        WEB_EXTENSIONS.add(extension);
    }

    public static boolean isWebFile(File file) {
        String extension = VodDownloadController.getFileExtension(file);
        return WEB_EXTENSIONS.contains(extension);
    }
    
    static {
        addExtension("htm");
        addExtension("html");
        addExtension("js");
        addExtension("css");
    }
    
}
