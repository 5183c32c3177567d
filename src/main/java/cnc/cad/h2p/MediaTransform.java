/*
 * Declares native MP4 and TS routines from the mp4-jni and ts-jni libraries, which load when the
 * class initializes, plus a Java check that guesses a buffer's container from its first bytes.
 * Each Init method returns a long handle that the matching methods take as their first argument.
 */
package cnc.cad.h2p;

public class MediaTransform{
	static{
		// If a library cannot be loaded, an UnsatisfiedLinkError is thrown during class
		// initialization.
		System.loadLibrary("mp4-jni");
		System.loadLibrary("ts-jni");
	}
	
	public native long InitMp4();
	public native long SetMp4Moov(long mp4Hadnle,byte[] moovBuf,int moovLen,long mdatLen,int filePos, int afterJump);
	public native void EndMp4(long mp4Hadnle);
	public native long GetMp4EndOffsetByStartTime(long mp4Hadnle, int startTimeMs,int durationMs);
	public native int GetMp4BufDuration(long mp4Hadnle, long startPos, long endPos);
	
	public native long InitTs();
	public native long SetTsMdat(long tsHadnle,byte[] mdatBuf,int mdatLen);
	public native long EndTs(long tsHadnle);
	public native long GetTsBufTimestamp(long tsHadndle, byte[] mdatBuf,int mdatLen);
	
    // 1 = TS (sync byte 0x47), 2 = FLV, 0 = MP4 ("ftyp" box), -1 = unknown
    public static int detectFormat(byte[] contentBuf) {
        
        // The checks run in order and stop at the first match. The TS test reads only byte 0, the
        // FLV test reads bytes 0 to 2 and the MP4 test reads bytes 4 to 7, so a buffer shorter
        // than 8 bytes can throw ArrayIndexOutOfBoundsException when the earlier tests fail.
        int format = -1;
        byte[] ts_check={0x47};
        if (contentBuf[0] == ts_check[0]){
        	format = 1;
        } else if(contentBuf[0] == 70 && contentBuf[1] == 76 && contentBuf[2] == 86){
        	format = 2;
        } else if(contentBuf[4] == 102 && contentBuf[5] == 116  && contentBuf[6] == 121  && contentBuf[7] == 112){
        	format = 0;
        }
        return format;
    }
}
