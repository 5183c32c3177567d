/*
 * Builds fixed storage paths under the external storage directory once, when the class loads, and
 * holds a set of global feature flags with their defaults. Environment is read only at that
 * moment, so later changes to external storage do not reach these fields.
 */
package cnc.cad.h2p;

import android.os.Environment;

public final class StoragePaths
{

    public static final String wsDir;
    public static final String baseDir;
    private static String mediaDirPath;
    public static final String mediaDir;
    private static String logDirPath;
    public static final String logDir;
    private static String hiddenRootPath;
    public static final String rootDir;
    public static final String cacheDir;
    public static boolean pluginLoaded;
    public static boolean playbackPaused;
    public static boolean p2pEnabled;
    public static boolean httpFallbackEnabled;
    public static boolean recording;
    public static boolean networkBusy;
    public static boolean reportingEnabled;
    public static boolean cacheEnabled;

    public StoragePaths()
    {
    }


    static 
    {
        // The media and log paths end with "/" while wsDir and baseDir do not, so a file name can
        // be appended directly only to the former.
        mediaDirPath = (new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/WS/Media/").toString();
        logDirPath = (new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/WS/Log/").toString();
        hiddenRootPath = (new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/.ws/").toString();
        // baseDir is the same string as wsDir.
        wsDir = (new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/WS").toString();
        baseDir = wsDir;
        mediaDir = mediaDirPath;
        logDir = logDirPath;
        // rootDir and cacheDir sit under the hidden .ws folder, as <external>/.ws/root/ and
        // <external>/.ws/cache/.
        rootDir = (new StringBuilder()).append(hiddenRootPath).append("root/").toString();
        cacheDir = (new StringBuilder()).append(hiddenRootPath).append("cache/").toString();
        pluginLoaded = false;
        playbackPaused = false;
        // p2pEnabled, httpFallbackEnabled, reportingEnabled and cacheEnabled start on, and the
        // other flags start off.
        p2pEnabled = true;
        httpFallbackEnabled = true;
        recording = false;
        networkBusy = false;
        reportingEnabled = true;
        cacheEnabled = true;
    }
}
