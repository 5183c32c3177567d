/*
 * Describes one video download: identity and source fields, a softly held thumbnail, progress
 * counters, and a status code taken from the WAITING through ABORTED constants, starting at INIT.
 * The String constants hold lower-case key names, most of which mirror the names of the progress
 * fields.
 */
package cn.evvevo.v1_5.bean;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public class VideoItem{
    public String name=null;
    public String id=null;
    public String pid=null;//设备id
    public String vid=null;//区分大小写  视频id
    public String url;
    public String type=null; //3GP/MP4/M3U8/FLV
    /**
     * Held through a SoftReference, so the garbage collector may drop the bitmap under memory
     * pressure instead of this item keeping it alive.
     */
    public SoftReference<Bitmap> bitmapitem=null;
    

    
    
    final public static int WAITING=0;
	final public static int RUNNING=1;
	final public static int PAUSED=2;
    final public static int FINISHED=3;
    final public static int ABORTED=4;
    /**
     * INIT is -1, outside the 0 to 4 range of the other states, so a fresh item can be told apart
     * from one that is WAITING.
     */
    final public static int INIT=-1;
    
    final public static String NOTESECONDS="noteseconds";
    final public static String DOWNLOADSIZE="downloadsize";
    final public static String STATUS="status";
    final public static String TOTALSIZE="totalsize";
    final public static String FILESIZE="filesize";

    final public static String ISBASE="isbase";
    final public static String TIMESTAMP="timestamp";
    final public static String SECONDS="seconds";
    final public static String TOTALSECONDS="totalseconds";
    final public static String FILENAME="filename";
    
    final public static String ID="id";
    final public static String VID="vid";
    final public static String PID="pid";
    final public static String NAME="name";
    final public static String URL="url";
    final public static String TYPE="type";
	final public static String MP4="mp4";
	final public static String GP3="3gp";
	final public static String FLV="flv";
	final public static String M3U8="m3u8";
    
	
    
    public Bitmap getBitmapitem() {
		// Returns null both when no reference was ever set and when the bitmap has already been
		// reclaimed, so callers must handle null.
		return bitmapitem==null ? null : bitmapitem.get();
	}
	public void setBitmapitem(SoftReference<Bitmap> bitmapitem) {
		this.bitmapitem = bitmapitem;
	}
	public int noteseconds=0;//下载文件的暂停时间毫秒
    public int totalseconds;//下载文件的暂停时间总毫秒
	public int seconds; //下载文件暂停总毫秒
    public int isBase=0;
    /**
     * Stays at INIT until a caller assigns one of the state constants.
     */
    public int status=INIT;
    public long timestep=-1;
    public String fileName="";
    public long fileSize=0; 
    public long downloadSize=0;
    public long totalSize=0;
    

    
    
}
