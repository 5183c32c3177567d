/*
 * Reports numbered SDK errors in two ways: an error_code line in RunningLog and a broadcast Intent
 * with action cnc.cad.sdk.error carrying errCode and errMsg extras. Each report method fixes a
 * code and a message and passes them to sendError.
 */
package cnc.cad.util;

import android.content.Context;
import android.content.Intent;

import cnc.cad.h2p.AppContext;
import cnc.cad.logging.RunningLog;

public final class ErrorReporter {

	/**
	 * Set once when the class loads, so AppContext must already hold a context before any report
	 * method is first used.
	 */
	private static final Context context = AppContext.getInstance().getContext();

	public static void reportMediaTimeout() {
		sendError(context, 102, "Get Media data timeout.");
	}

	public static void reportSlowTs(long tsNum) {
		sendError(context, 307, "Download Ts (" + tsNum + ") too slow.");
	}

	public static void sendError(Context context, int errCode, String errMsg) {
		
		// The line is error_code, the code and the message, each followed by a tab, and it is
		// written before the broadcast. RunningLog skips it if the log was never opened.
		RunningLog.writeLine(new StringBuffer()
				.append("error_code\t")
				.append(errCode + "\t")
				.append(errMsg + "\t").toString(),
				1);
		
		Intent intent = new Intent("cnc.cad.sdk.error");
		intent.putExtra("errCode", errCode);
		intent.putExtra("errMsg", errMsg);
	
		context.sendBroadcast(intent);
	}

	public static void reportInternalError(String errMsg) {
		sendError(context, 111, "Internal error: " + errMsg);
	}

	public static void reportNoMediaRequest() {
		sendError(context, 103, "No media request timeout.");
	}

	public static void reportSchdIpFailed() {
		sendError(context, 202, "Get schd Ip failed.");
	}

	public static void reportInvalidM3u8Request() {
		sendError(context, 301, "Invalid M3u8 request.");
	}

	public static void reportM3u8Failed() {
		sendError(context, 302, "M3u8 download failed.");
	}

	public static void reportM3u8Empty() {
		sendError(context, 303, "M3u8 file empty.");
	}

	public static void reportWaitingStartTs() {
		sendError(context, 305, "Response M3u8 waiting start Ts.");
	}

	public static void reportTsFailed() {
		sendError(context, 306, "Download Ts failed.");
	}

	public static void reportInvalidVodRequest() {
		sendError(context, 401, "Invalid vod request.");
	}

	public static void reportMediaLengthFailed() {
		sendError(context, 402, "Get media length failed.");
	}

	public static void reportInvalidMediaLength() {
		sendError(context, 403, "Invalid media length.");
	}

	public static void reportBlockFailed() {
		sendError(context, 405, "Download block failed.");
	}

}
