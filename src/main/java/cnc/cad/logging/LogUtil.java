/*
 * Wraps one static microlog4android Logger named "p2p" that sends each message to both a file and
 * Logcat. initLogger must run before anything is logged. Until then every logging method does
 * nothing, because each one checks for a null logger. formatMessage puts the thread id, the time
 * and the tag in front of each message.
 */
package cnc.cad.logging;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.appender.FileAppender;
import com.google.code.microlog4android.appender.LogCatAppender;
import com.google.code.microlog4android.format.PatternFormatter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogUtil {

	private static Logger logger = null;
	
	/**
	 * Uses the local time to the minute with the pattern yyyyMMdd_HHmm and adds .txt, so two calls
	 * in the same minute return the same name.
	 */
	public static String newLogFileName() {
		String ret = null;

		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmm");
		String fileName = dateFormat.format(date);		

		ret = fileName + ".txt";
		
		return ret;
	}


	/**
	 * Can be called again to switch files. The old logger is closed and replaced, and if closing
	 * fails the error is printed and a new logger is still built.
	 */
	public static void initLogger(String logfile) {
		if (logger == null) {
			logger = new Logger("p2p");

		} else {
			try {
				logger.close();
				logger = null;

			} catch (IOException e) {
				e.printStackTrace();
			}
		
			logger = new Logger("p2p");
		}
		
		// DEBUG is the lowest level used here, so debug, info, warn and error messages all pass.
		logger.removeAllAppenders();
		logger.setLevel(Level.DEBUG);

		PatternFormatter formatter = new PatternFormatter();
		formatter.setPattern("%d{yyyy-MM-dd HH:mm:ss} [%P] %m %T");

		FileAppender appender = new FileAppender();
		appender.setFileName(logfile);
		appender.setAppend(true);
		appender.setFormatter(formatter);

		logger.addAppender(appender);

		// The file and Logcat appenders share one formatter, so lines look the same in both
		// places.
		LogCatAppender logcatAppender = new LogCatAppender();
		logcatAppender.setFormatter(formatter);
	
		logger.addAppender(logcatAppender);
	}

	public static void info(String tag, String msg) {
		if (logger != null) {
			logger.info(formatMessage(tag, msg));
		}
	}

	public static void errorWithException(String tag, String msg, Throwable throwable) {
		if (logger != null) {
			logger.error(formatMessage(tag, msg), throwable);
		}
	}

	public static void debug(String tag, String msg) {
		if (logger != null) {
			logger.debug(formatMessage(tag, msg));
		}
	}

	public static void warn(String tag, String msg) {
		if (logger != null) {
			logger.warn(formatMessage(tag, msg));
		}
	}

	public static void error(String tag, String msg) {
		if (logger != null) {
			logger.error(formatMessage(tag, msg));
		}
	}

	private static String formatMessage(String tag, String msg) {
		long threadId = Thread.currentThread().getId();
		String time = null;
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		time = dateFormat.format(date);
		
		// For thread 12 and tag T the result starts with [12][time] [T] and the message follows
		// with no space after the tag bracket.
		return "[" + threadId + "]" + "[" + time + "] [" + tag + "]" + msg;
	}

}
