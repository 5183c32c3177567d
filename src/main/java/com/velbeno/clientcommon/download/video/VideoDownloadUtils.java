/*
 * Helpers for caching videos in a local directory, where every file is named by the
 * DownloadUtils.genKeyForUrl key of its URL. A downloaded HLS playlist is stored under the key of
 * its URL. getM3U8FileType tells a master playlist from a media one, and resolveToHttpList and
 * resolveHttpListSize turn its entries into absolute URLs or a count. createLocM3U8File writes a
 * copy whose segment lines name local .ts files. getPlayFile and getProgress later look up the
 * same names, so that naming scheme and the videoTotal file from saveVideoTotal are the state
 * shared between downloading and playback. The remaining methods check free space, URL suffixes,
 * content types and whether the network settings permit a download.
 */
package com.velbeno.clientcommon.download.video;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.download.DownloadUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class VideoDownloadUtils {
    
    private static final String TAG = "VideoDownloadUtils";
    
    public static final String VIDEO_TOTAL_NAME = "videoTotal";
    public static final String SURFIX_M3U8 = ".m3u8";
    public static final String SURFIX_MP4 = ".mp4";
    public static final String SURFIX_TS = ".ts"; 
    public static final String SURFIX_MKV = ".mkv";
    public static final String SURFIX_FLV = ".flv";
    public static final String SURFIX_ASF = ".asf";
    public static final String SURFIX_WMV = ".wmv";
    public static final String SURFIX_AVI = ".avi";
    public static final String SURFIX_3GP = ".3gp";
    public static final String SURFIX_F4V = ".f4v";
    
    static final int DOWNLOAD_RETRY_TIMES = 2;
    public static final String TEMP_FILE_SURFIX = ".tmp";
    
    private static final String PREF_KEY_ALLOWMOBILEDATADOWNLOAD = "AllowMobileDataDownload";
    
    private static final String HTTP = "http";
    /**
     * Marks a variant stream entry of a master playlist; if it appears before any segment tag,
     * getM3U8FileType reports TYPE_M3U8_LIST_HEAD.
     */
    private static final String M3U8_LIST_HEAD = "#EXT-X-STREAM-INF";
    /**
     * Marks a media segment entry; if it appears first, the playlist is classified as
     * TYPE_TS_LIST_HEAD.
     */
    private static final String TS_LIST_HEAD = "#EXTINF";
    private static final String M3U8_FILE_HEAD = "#EXTM3U";
    
    /**
     * Result codes of getM3U8FileType; getPlayFile and getProgress branch on them to choose how to
     * read the playlist.
     */
    public static final int TYPE_UNKNOW_HEAD = 0;
    public static final int TYPE_M3U8_LIST_HEAD = 1;
    public static final int TYPE_TS_LIST_HEAD = 2;
    
    /**
     * The product is computed in int arithmetic; 2^30 still fits, but a larger factor would
     * overflow before being widened to long.
     */
    private static final long MIN_SAPCE = 1024 * 1024 * 1024; //1G
    
    public VideoDownloadUtils(){
    
    }
    
    /**
     * Reads exactly as many chars as "#EXTM3U" and compares them, then scans the following lines;
     * whichever of the two tags appears first decides the type. A missing, empty or non-playlist
     * file, or one with neither tag, yields TYPE_UNKNOW_HEAD, and read errors are only printed.
     */
    public static int getM3U8FileType(File f){
        int headType = TYPE_UNKNOW_HEAD;
        FileReader fReader = null;
        BufferedReader reader = null;
        try {
            fReader = new FileReader(f);
            reader = new BufferedReader(fReader);
            char[] bbuf = new char[M3U8_FILE_HEAD.length()];
            // -1 means the file is empty; a shorter read leaves '\0' chars in the buffer, so the
            // tag comparison below fails and the type stays unknown.
            if(reader.read(bbuf) == -1){
                return headType;
            }
            String fileTag = new String(bbuf);
            if(fileTag.equals(M3U8_FILE_HEAD))
            {
                while(true){
                    // The first readLine returns whatever follows the header tag on its own line,
                    // usually an empty string.
                    String line = reader.readLine();
                    if(line == null){
                        break;
                    }
                    if(line.startsWith(M3U8_LIST_HEAD)){
                        headType = TYPE_M3U8_LIST_HEAD;
                        break;
                    }
                    if(line.startsWith(TS_LIST_HEAD)){
                        headType = TYPE_TS_LIST_HEAD;
                        break;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            CommonUtils.silentClose(reader);
            CommonUtils.silentClose(fReader);
        }
        return headType;
    }

    public static ArrayList<String> resolveToHttpList(File file, String url){
        ArrayList<String> httpList = new ArrayList<String>();
        FileReader fReader = null;
        BufferedReader reader = null;
        Log.i(TAG, "resolveToHttpList url : " + url);
        url = resolveUrl(url);
        // The host is taken from the already trimmed base, so for a proxied URL it keeps the local
        // proxy prefix as well.
        String host = resolveHost(url);
        try {
            fReader = new FileReader(file);
            reader = new BufferedReader(fReader);
            String line = null;
            while((line = reader.readLine()) != null){
                // Lines starting with "http" also cover https and are kept exactly as written.
                if(line.startsWith(HTTP)){
                    httpList.add(line);
                    continue;
                }
                if(isTsEnd(line)){
                    if(line.startsWith("/")){
                        httpList.add(host + line);
                        continue;
                    }
                    httpList.add(url + "/" + line);
                    continue;
                }
                if(isM3U8End(line)){
                    if(line.startsWith("/")){
                        httpList.add(host + line);
                        continue;
                    }
                    httpList.add(url + "/" + line);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            CommonUtils.silentClose(reader);
            CommonUtils.silentClose(fReader);
        }
        return httpList;
    }
    
    private static boolean isTsEnd(String str){
        // Only the part before the first '?' is tested, so "a.ts?k=1" matches while "a.ts.bak"
        // does not.
        if(str.contains("?")){
            int split = str.indexOf("?");
            str = str.substring(0, split);
            return str.endsWith(SURFIX_TS);
        }
        return str.endsWith(SURFIX_TS);
    }
    
    private static boolean isM3U8End(String str){
        if(str.contains("?")){
            int split = str.indexOf("?");
            str = str.substring(0, split);
            return str.endsWith(SURFIX_M3U8);
        }
        return str.endsWith(SURFIX_M3U8);
    }
    
    private static String resolveUrl(String url){
        String outterPrefix = "";
        
        //In this url: http://127.0.0.1:6987/hls/?url=http://www.video.example:1010/adfas/gr.m3u8?param=v
        //get: outterPrefix = http://127.0.0.1:6987/hls/?url=
        if (url.startsWith("http://127.0.0.1")) {
            int startPos = url.indexOf("url=") + "url=".length();
            outterPrefix = url.substring(0, startPos);
            url = url.substring(startPos, url.length());
        }
        
        // The query is cut before the last slash is searched, so a '/' inside the query never
        // decides the directory.
        if (url.contains("?")) {
            int split = url.indexOf("?");
            url = url.substring(0, split);
        }
        
        if (url.contains("/")) {
            int split = url.lastIndexOf("/");
            url = url.substring(0, split);
        }
        
        return outterPrefix + url;
    }
    
    private static String resolveHost(String url){
        String mark = "";
        if (url.startsWith("http://127.0.0.1")) {
            int startPos = url.indexOf("url=") + "url=".length();
            mark = url.substring(0, startPos);
            url = url.substring(startPos, url.length());
        }
        
        if(url.startsWith(HTTP)){
            int index = url.indexOf("/", url.indexOf("://") + 3);
            if(index > 0){
                url = url.substring(0, index);
            }
        } else {
            if(url.contains("/")){
                int split = url.indexOf("/");
                url = url.substring(0,split);
            }
        }
        return mark + url;
    }
    
    /**
     * Accepts every .ts file in the directory, so the count in getDownloadedTsCount covers
     * segments of any playlist stored there.
     */
    private static final class FileSearchTs implements FilenameFilter{

        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(SURFIX_TS);
        }
    
    }
    
    /**
     * Prefix filter; getVideoFile passes a URL key, so any file whose name begins with that key
     * matches, whatever its suffix.
     */
    private static final class FileSearchVideo implements FilenameFilter{

        private String start;
        
        public FileSearchVideo(String start){
            this.start = start;
        }
        
        @Override
        public boolean accept(File dir, String filename) {
            return filename.startsWith(start);
        }
    
    }
    
    /**
     * Counts lines that are absolute http URLs or .ts references. Relative .m3u8 lines are not
     * counted, unlike in resolveToHttpList. getProgress uses this count as the total for a media
     * playlist.
     */
    public static int resolveHttpListSize(File file){
        int size = 0;
        FileReader fReader = null;
        BufferedReader reader = null;
        try {
            fReader = new FileReader(file);
            reader = new BufferedReader(fReader);
            String line = null;
            while((line = reader.readLine()) != null){
                if(line.startsWith(HTTP) || isTsEnd(line)){
                    size ++;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            CommonUtils.silentClose(reader);
            CommonUtils.silentClose(fReader);
        }
        return size;
    }
    
    /**
     * The local playlist goes into the same directory as the remote one and is named
     * genKeyForUrl(key) plus surfix; createFile removes any older file of that name first.
     * getPlayFile looks for genKeyForUrl(genKeyForUrl(baseUrl)) + ".m3u8", which matches when key
     * is genKeyForUrl(baseUrl) and surfix is ".m3u8".
     */
    public static void createLocM3U8File(File httpM3U8File, String key, String url, String surfix){
        String parentPath = httpM3U8File.getParent();
        String fileName = DownloadUtils.genKeyForUrl(key);
        File locM3U8File = createFile(fileName, parentPath, surfix);
        writeToLocM3U8File(httpM3U8File, locM3U8File, url);
    }
    
    /**
     * FileOutputStream creates or truncates t before the channel transfer; errors are printed, and
     * every stream and channel is closed in finally.
     */
    private static void fileCopy(File s,File t) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(s);
            fo = new FileOutputStream(t);
            in = fi.getChannel();//得到对应的文件通道
            out = fo.getChannel();//得到对应的文件通道
            in.transferTo(0, in.size(), out);//连接两个通道，并且从in通道读取，然后写入out通道
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CommonUtils.silentClose(fi);
            CommonUtils.silentClose(in);
            CommonUtils.silentClose(fo);
            CommonUtils.silentClose(out);
        }
    }
    
    /**
     * Copies the playlist line by line and replaces each segment URI with a local file name.
     * Relative lines are first joined as resolveToHttpList joins them, lines starting with "/" to
     * the host and others to the playlist directory, so the local name is the key of the URL that
     * was downloaded. All other lines pass through unchanged.
     */
    private static void writeToLocM3U8File(File httpM3U8File, File locM3U8File, String baseUrl) {
        FileReader fReader = null;
        BufferedReader reader = null;
        
        FileWriter fWriter = null;
        BufferedWriter writer = null;
        try {
            fReader = new FileReader(httpM3U8File);
            reader = new BufferedReader(fReader);
            fWriter = new FileWriter(locM3U8File);
            writer = new BufferedWriter(fWriter);
            String line = null;
            // Computed once per file; relative segment lines are joined to it the same way
            // resolveToHttpList joins them, so both yield the same URL and thus the same key.
            String parentPath = resolveUrl(baseUrl);
            while((line = reader.readLine()) != null){
                String outLine = line;
                if(line.startsWith(HTTP)){
                    // Any absolute line, not only a .ts one, is renamed with a .ts suffix by
                    // getTSFileName.
                    outLine = getTSFileName(line);
                } else {
                    if(isTsEnd(line)){
                        outLine = getTSFileName(line.startsWith("/") ? resolveHost(parentPath) + line
                                : parentPath + "/" + line);
                    }
                }
                // newLine writes the platform line separator, so line endings in the copy may
                // differ from the source.
                writer.write(outLine);
                writer.newLine();
            }
            writer.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            CommonUtils.silentClose(writer);
            CommonUtils.silentClose(fWriter);
            CommonUtils.silentClose(reader);
            CommonUtils.silentClose(fReader);
        }
    }
    
    /**
     * A segment is found locally only if the downloader saved it as genKeyForUrl of exactly the
     * same absolute URL plus ".ts".
     */
    private static String getTSFileName(String tsUrl){
        String fileName = DownloadUtils.genKeyForUrl(tsUrl);
        return fileName + SURFIX_TS;
    }
    
    /**
     * Looks for a file whose name starts with the double key of baseUrl. A hit not ending in .m3u8
     * is returned directly as the video file. For a playlist hit, the remote playlist's type
     * decides: a media playlist gives the double-keyed local playlist, and a master playlist gives
     * the first variant with a local playlist. Otherwise, and when nothing matches, the result is
     * null.
     */
    public static File getPlayFile(String localPath, String baseUrl) {
        String key = DownloadUtils.genKeyForUrl(DownloadUtils.genKeyForUrl(baseUrl));
        File file = getVideoFile(localPath, key);
        if (file != null && file.getName().endsWith(SURFIX_M3U8)) {
            file = getHttpM3U8File(localPath, baseUrl);
            int fileHead = getM3U8FileType(file);
            if (fileHead == TYPE_TS_LIST_HEAD) {
                file = getM3U8FileByKey(localPath, key);
                if (file == null || !file.exists()) {
                    file = null;
                }
            } else if (fileHead == TYPE_M3U8_LIST_HEAD) {
                List<String> list = resolveToHttpList(file, baseUrl);
                if (list.size() > 0) {
                    // Walks from the end, so the variant listed last in the master playlist is
                    // preferred when several have local playlists.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        String url = list.get(i);
                        // Variants use the same double key as baseUrl, so each one's local
                        // playlist is expected under genKeyForUrl(genKeyForUrl(variantUrl)) +
                        // ".m3u8".
                        key = DownloadUtils.genKeyForUrl(DownloadUtils.genKeyForUrl(url));
                        file = getM3U8FileByKey(localPath, key);
                        if (file != null) {
                            return file;
                        }
                    }
                }
                file = null;
            } else {
                file = null;
            }
        }
        
        return file;
    }
    
    /**
     * The remote playlist is stored under the single key of baseUrl, apart from the double-keyed
     * local copy; the result is null when that file is absent.
     */
    public static File getHttpM3U8File(String localPath, String baseUrl) {
        String httpM3U8Name = DownloadUtils.genKeyForUrl(baseUrl) + SURFIX_M3U8;
        File httpM3U8File = new File(localPath, httpM3U8Name);
        if(!httpM3U8File.exists()){
            httpM3U8File = null;
        }
        return httpM3U8File;
    }
    
    /**
     * Returns the first prefix match in listFiles order, which File does not sort; the result is
     * null when the path is not a directory or nothing matches.
     */
    private static File getVideoFile(String localPath, String start){
        File videoFile = null;
        File localPathFile = new File(localPath);
        if (localPathFile.isDirectory()) {
            FilenameFilter filter = new FileSearchVideo(start);
            File[] files = localPathFile.listFiles(filter);
            if (null != files && files.length != 0) {
                videoFile = files[0];
            }
        }
        return videoFile;
    }
    
    /**
     * Returns null instead of a File that does not exist, so callers only need a null check.
     */
    public static File getM3U8FileByKey(String localPath, String key) {
        String locM3U8Name = key + SURFIX_M3U8;
        File locM3U8File = new File(localPath, locM3U8Name);
        if (!locM3U8File.exists()) {
            locM3U8File = null;
        }
        return locM3U8File;
    }
    
    public static File getTsFile(String localPath, String key) {
        String tsName = key + SURFIX_TS;
        File tsFile = new File(localPath, tsName);
        if (!tsFile.exists()) {
            tsFile = null;
        }
        return tsFile;
    }
    
    /**
     * Creates missing directories and deletes any existing file of that name, but does not create
     * the file itself; the caller's stream does that when it opens the file.
     */
    public static File createFile(String name, String path, String surfix){
        File pathFile = new File(path);
        if(!pathFile.exists()){
            pathFile.mkdirs();
        }
        File createFile = new File(path, name + surfix);
        if (createFile.exists()) {
            createFile.delete();
        }
        return createFile;
    }
    
    /**
     * Same as createFile, except an existing file is left in place.
     */
    public static File createFileWithoutDelete(String name, String path, String surfix){
        File pathFile = new File(path);
        if(!pathFile.exists()){
            pathFile.mkdirs();
        }
        File createFile = new File(path, name + surfix);
        return createFile;
    }
    
    /**
     * Writes total as decimal text to the fixed name videoTotal, so a directory holds one value,
     * and a later call for the same directory replaces it.
     */
    public static void saveVideoTotal(String path, long total){
        FileOutputStream fop = null;
        try {
            File pathFile = new File(path);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            File file = new File(path, VIDEO_TOTAL_NAME);
            if (file.exists()) {
                file.delete();
            }
            fop = new FileOutputStream(file);
            byte[] contentInBytes = String.valueOf(total).getBytes();
            fop.write(contentInBytes);
            fop.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CommonUtils.silentClose(fop);
        }
        
    }
    
    /**
     * Returns 0 when the file is missing, when isStringInvalid rejects its text, or when the text
     * is not a number; the broad catch also absorbs the parse error.
     */
    public static long getVideoTotal(String path){
        long total = 0;
        File file = new File(path, VIDEO_TOTAL_NAME);
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                String sTotal = CommonUtils.readStream(fis, true);
                if (!CommonUtils.isStringInvalid(sTotal)) {
                    total = Long.valueOf(sTotal.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return total;
    }
    
    /**
     * Returns downloaded/total, normally between 0 and 1. With a remote playlist present,
     * downloaded is the number of .ts files in localPath, and total is the playlist entry count
     * for a media playlist. Without one, downloaded is the byte length of the prefix-matched file,
     * and total is the saved videoTotal. Example: 30 segments of 120 give 0.25, and so does a 50
     * MB file against a 200 MB total.
     */
    public static float getProgress(String localPath, String baseUrl) {
        float progress = 0;
        long totalSize = 0;
        long downloadedSize = 0;

        if (baseUrl == null) {
            return 0;
        }
        
        File file = getHttpM3U8File(localPath, baseUrl);
        if (file != null) {
            downloadedSize = getDownloadedTsCount(localPath);
            int fileHead = VideoDownloadUtils.getM3U8FileType(file);
            if(fileHead == VideoDownloadUtils.TYPE_TS_LIST_HEAD){
                totalSize = VideoDownloadUtils.resolveHttpListSize(file);
            } else if(fileHead == VideoDownloadUtils.TYPE_M3U8_LIST_HEAD){
                // Each variant is retried with baseUrl set to genKeyForUrl(variant), so the nested
                // call looks for the double-keyed name plus ".m3u8". The first variant with
                // progress above 0 wins, in list order, unlike getPlayFile's reverse order.
                List<String> list = VideoDownloadUtils.resolveToHttpList(file, baseUrl);
                for(String httpStr : list){
                    String key = DownloadUtils.genKeyForUrl(httpStr);
                    progress = getProgress(localPath, key);
                    if(progress > 0){
                        return progress;
                    }
                }
                return 0;
            } else {
                Log.e(TAG, "unknow m3u8 file type!");
                return 0;
            }
        } else {
            String key = DownloadUtils.genKeyForUrl(DownloadUtils.genKeyForUrl(baseUrl));
            File localFile = getVideoFile(localPath, key);
            if (null != localFile && localFile.exists()) {
                downloadedSize = localFile.length();
            }
            
            totalSize = VideoDownloadUtils.getVideoTotal(localPath);
        }
        

        // Avoids division by zero; with no known total the progress stays 0.
        if (totalSize > 0) {
            progress = (float) downloadedSize / totalSize;
        }
        
        return progress;
        
    }
    
    public static int getDownloadedTsCount(String localPath){
        int count = 0;
        File localPathFile = new File(localPath);
        if(localPathFile.isDirectory()){
            FilenameFilter filter = new FileSearchTs();
            File[] files = localPathFile.listFiles(filter);
            if(null != files){
                count = files.length;
            }
        }
        return count;
    }
    
    /**
     * True only when free bytes exceed 1 GiB; a missing path gives false. Example: 4096-byte
     * blocks times 300000 free blocks is 1,228,800,000 bytes, above 1,073,741,824, so the result
     * is true. Both factors are longs, so the product does not overflow.
     */
    public static boolean hasEnoughSapce(String usbRootpath) {
        boolean result = false;
        File usbRootFile = new File(usbRootpath);
        if (!usbRootFile.exists()) {
            Log.i(TAG, "usb is not exists");
        } else {
            StatFs statfs = new StatFs(usbRootpath);
            long blocSize = statfs.getBlockSize();
            long availSize = statfs.getAvailableBlocks();
            Log.i(TAG, "usb space : " + (blocSize * availSize));
            result = blocSize * availSize > MIN_SAPCE ? true : false;
        }
        return result;
    }
    
    /**
     * Cuts the path at "Android/data", or failing that at the package name, keeping the trailing
     * slash; e.g. /mnt/usb1/Android/data/<pkg>/video gives /mnt/usb1/. The path is returned
     * unchanged when neither text occurs.
     */
    public static String getUsbRootPath(Context context, String localPath){
        String usbRoot = localPath;
        if(localPath.contains("Android/data")){
            usbRoot = localPath.substring(0, localPath.indexOf("Android/data"));
        }else{
            String pkg = context.getPackageName();
            if (localPath.contains(pkg)){
                usbRoot = localPath.substring(0, localPath.indexOf(pkg));
            }
        }
        return usbRoot;
    }
    
    public static String resolveSurfix(String url) {
        if (url.startsWith("http://127.0.0.1")) {
            int startPos = url.indexOf("url=") + "url=".length();
            url = url.substring(startPos, url.length());
        }
        
        int split = 0;
        if(url.contains("?")){
            split = url.indexOf("?");
        } else {
            split = url.length();
        }
        
        int slashPos = url.lastIndexOf("/");
        if(url.startsWith("http")){
            if(slashPos > (url.indexOf("://") + 3)){
                int pointPos = url.lastIndexOf(".", split);
                if(pointPos > 0){
                    return url.substring(pointPos, split);
                }
            }
        } else {
            if(slashPos > 0){
                int pointPos = url.lastIndexOf(".", split);
                if(pointPos > 0){
                    return url.substring(pointPos, split);
                }
            }
        }
        return null;
    }
    
    /**
     * Extensions that mark a direct video file; isM3U8Type compares lowercased suffixes against
     * it, so entries must stay lowercase.
     */
    private static final ArrayList<String> VIDEO_SURFIX_LIST = new ArrayList<String>();
    static {
        VIDEO_SURFIX_LIST.add(SURFIX_MP4);
        VIDEO_SURFIX_LIST.add(SURFIX_TS);
        VIDEO_SURFIX_LIST.add(SURFIX_MKV);
        VIDEO_SURFIX_LIST.add(SURFIX_FLV);
        VIDEO_SURFIX_LIST.add(SURFIX_ASF);
        VIDEO_SURFIX_LIST.add(SURFIX_WMV);
        VIDEO_SURFIX_LIST.add(SURFIX_AVI);
        VIDEO_SURFIX_LIST.add(SURFIX_3GP);
        VIDEO_SURFIX_LIST.add(SURFIX_F4V);
    }
    
    /**
     * A known video suffix gives false and ".m3u8" gives true. Only a missing or unlisted suffix
     * lets contentType decide, and then any non-video type counts as a playlist. Example:
     * .../index.php with application/vnd.apple.mpegurl gives true, while the same URL with
     * video/mp4 gives false.
     */
    public static boolean isM3U8Type(String url, String contentType) {
        boolean result = false;
        String surfix = resolveSurfix(url);
        if (null != surfix && VIDEO_SURFIX_LIST.contains(surfix.toLowerCase())) {
            result = false;
        } else if (null != surfix && SURFIX_M3U8.equals(surfix.toLowerCase())) {
            result = true;
        } else {
            result = !isVideoContentType(contentType);
        }
        return result;
    }
    
    /**
     * Case-insensitive prefix match, so a type carrying parameters such as "video/mp4; codecs=..."
     * still counts as video.
     */
    public static boolean isVideoContentType(String contentType) {
        return contentType.toLowerCase().startsWith("video/mp4")
                || contentType.toLowerCase().startsWith("video/mpeg4")
                || contentType.toLowerCase().startsWith("video/mp2t");
    }
    
    public static boolean isAllowMobileDataDownload(Context context) {
        Prefs pref = Prefs.getInstance(context);
        // The type TYPE_BOOLEAN must match the one used in setAllowMobileDataDownload, or the saved
        // value is not read back. The default is false.
        return (Boolean) pref
                .get(Prefs.TYPE_BOOLEAN, PREF_KEY_ALLOWMOBILEDATADOWNLOAD, false);
    }

    /**
     * Type -1 always blocks. Type 2 blocks unless the mobile-data preference is set, and every
     * other type allows the download.
     */
    public static boolean isAllowDownload(Context context) {
        int networkType = CommonUtils.getDevNetworkType(context);
        if (networkType == -1) {
            return false;
        } else if (networkType == 2 && !isAllowMobileDataDownload(context)) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Saves under the same key and type that isAllowMobileDataDownload reads.
     */
    public static void setAllowMobileDataDownload(Context context, boolean allow) {
        Prefs pref = Prefs.getInstance(context);
        pref.save(Prefs.TYPE_BOOLEAN, PREF_KEY_ALLOWMOBILEDATADOWNLOAD, allow);
    }
    
}
