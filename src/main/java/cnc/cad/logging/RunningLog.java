/*
 * Keeps one static tab-separated running log. open creates the writer, writeLine appends
 * timestamped lines, and writeStatus writes a line of identifiers taken from P2pState.stats.
 * uploadLog posts RunningLog.txt from StoragePaths.logDir as multipart/form-data to
 * P2pState.logUploadUrl. It then empties the log by reopening logPath and writes the status line
 * again. writeLine and uploadLog share lock, so no line is written while the file is read for
 * upload. Before open is called, all writes are skipped because writer is null.
 */
package cnc.cad.logging;

import cnc.cad.h2p.P2pState;
import cnc.cad.h2p.StoragePaths;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public final class RunningLog {

	private static RunningLog instance;

	private static String logPath;
	
	private static FileWriter fileWriter;
	
	private static Writer writer;
	
	private static Object lock = new Object();
	
	private RunningLog(String logPath) {
		RunningLog.logPath = logPath;
		writer = null;
	}

	/**
	 * 单例模式
	 */
	public static RunningLog open(String logPath) throws IOException {
		// The instance and fileWriter are each created only once, so only the first logPath
		// counts. FileWriter without append empties the file at that first open. Every call wraps
		// the same FileWriter in a new 2048-char BufferedWriter.
		if (instance == null) {
			instance = new RunningLog(logPath);
		}
		
		if (fileWriter == null) {
			fileWriter = new FileWriter(RunningLog.logPath);
		}
		
		writer = new BufferedWriter(fileWriter, 2048);
		return instance;
	}

	/**
	 * One tab-separated line: device id, peer id, gid, sdk version.
	 */
	public static void writeStatus() {
		// Does not take lock itself, so uploadLog calls it while already holding lock.
		if (writer == null) 
			return;
		
		StringBuffer sb = new StringBuffer();
		sb.append(P2pState.stats.deviceId + "\t");
		sb.append(P2pState.stats.peerId + "\t");
		sb.append(P2pState.stats.gid + "\t");
		sb.append(P2pState.stats.sdkVersion);
		
		try {
			writer.write(sb.toString() + "\n");
			writer.flush();

		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Each line is epoch milliseconds, a tab, then the content. The flush after each line keeps
	 * the file current for uploadLog to read.
	 */
	public static void writeLine(String content, int flags) {
	
		synchronized (lock) {
			if (writer != null) {
				try {
					writer.write(System.currentTimeMillis() + "\t");
					writer.write(content);
					writer.write("\n");
					writer.flush();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void uploadLog() {
		try {
			// A random UUID makes it unlikely that the boundary text appears inside the file
			// bytes.
			String boundary = UUID.randomUUID().toString();
			
			String LINE_END = "\r\n";
			String CONTENT_TYPE = "multipart/form-data";
			
			URL url = new URL(P2pState.logUploadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			
			conn.setReadTimeout(5 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + boundary);
			
			OutputStream outputSteam = conn.getOutputStream();
			DataOutputStream dos = new DataOutputStream(outputSteam);

			// Holding lock stops writeLine from adding lines while the file is being streamed.
			synchronized (lock) {
				try {
					File file = new File(StoragePaths.logDir + "RunningLog.txt");

					InputStream fis = null;

					fis = new FileInputStream(file);
					// One form part, the log file, between the boundary declared in Content-Type
					// and its closing delimiter.
					dos.write(("--" + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
							+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes());
					try {
						byte[] buffer = new byte[1024];
						int len = 0;

						while ((len = fis.read(buffer)) != -1) {
							dos.write(buffer, 0, len);
						}
					} finally {
						fis.close();
					}
					dos.write(LINE_END.getBytes());
					dos.write(("--" + boundary + "--" + LINE_END).getBytes());

					dos.flush();

					// getResponseCode completes the request. The response body is then read byte
					// by byte into a string, one char per byte.
					LogUtil.debug("Rlog", "send log to server code:" + conn.getResponseCode());

					//reading server answer.
					InputStream inputStream = conn.getInputStream();
					int res = 0;
					StringBuffer sb1 = new StringBuffer();
					while ((res = inputStream.read()) != -1) {
						sb1.append((char)res);
					}
					LogUtil.debug("Rlog", sb1.toString());
				} finally {
					try {
						dos.close();
					} finally {
						conn.disconnect();
					}
				}

				// Runs only if the upload did not throw. An exception leaves this block before
				// this point, so the log keeps its content. Reopening logPath without append
				// empties it, and writeStatus writes the identifier line first. The new
				// BufferedWriter uses the default buffer size, not the 2048 that open uses.
				try {
					writer.close();
					fileWriter.close();

					fileWriter = new FileWriter(logPath);
					writer = new BufferedWriter(fileWriter);
					RunningLog.writeStatus();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
