/*
 * Base class for multipart POST uploads. send adds common and subclass headers, writes form fields
 * and then files as multipart/form-data, and retries until a readable response arrives or the
 * attempts run out. The UploadResult steers the flow: preProcess can skip the send, parseNeeded
 * acts as the alive and cancel switch, and the result parses the response and runs extra work.
 * Subclasses supply the URL, form fields, headers and files, plus hooks around the send.
 */
package com.velbeno.clientcommon.upload;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.InternalUtils;
import com.velbeno.clientcommon.MD5Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class UploadRequest {

	private static final String TAG = UploadRequest.class.getName();
	protected String url;
	protected UploadResult result;
	protected Context context;
	protected UploadDispatcher dispatcher;
	protected ArrayMap<String, String> pathSegments;
	protected ArrayMap<String, String> headers;
	protected ArrayList<File> uploadFiles;
	protected UploadTask task;
	protected ArrayMap<String, String> customCommonHeaders;
	protected ArrayMap<String, String> customPathSegments;
	protected boolean needZip;

	/**
	 * Maximum number of connection attempts per send; the constructors set it to 3.
	 */
	protected int retryTimes;

	public UploadRequest(Context context, UploadResult result) {
		this(context, result, false);
	}

	public UploadRequest(Context context, UploadResult result, boolean needZip) {
		this.context = context;
		this.result = result;
		this.needZip = needZip;
		retryTimes = 3;
	}

	public void setTask(UploadTask task) {
		this.task = task;
	}

	/**
	 * Returns true when the upload succeeded or when preProcess reported it as already handled.
	 * onSentError runs after a failed parse, a failed extra job, exhausted retries or an
	 * exception. It does not run for an empty URL, because that path returns from inside the try.
	 */
	public boolean send() {
		boolean ret = false;
		HttpURLConnection connection = null;
		int serverCode = -1;
		DataOutputStream dos = null;
		InputStream is = null;
		try {
			// A true preProcess counts as success and returns at once, without running any hooks.
			ret = result.preProcess();
			if (ret) {
				return ret;
			}

			onPreSent();
			url = getUrl();

			if (url == null || url.trim().length() == 0) {
				ret = false;
				return ret;
			}
			int count = 0;
			// Each pass closes the previous stream and connection and rebuilds the whole request.
			// With retryTimes 3 and a 500 every time, the loop sends three times, sleeping one
			// second after each. An exception in any attempt is not retried; it goes straight to
			// the catch block.
			while (isAlive() && is == null && count < retryTimes) {
				CommonUtils.silentClose(dos);
				CommonUtils.closeConnection(connection);
				connection = openUploadConnection();
				setCommonHeaders(connection);
				setAdditonalHeaders(connection);

				dos = new DataOutputStream(connection.getOutputStream());
				constructSegmentUploadBody(dos);
				constructFileUploadBody(dos);

				serverCode = connection.getResponseCode();
				Log.i(TAG, "statusCode : " + serverCode);

				if (!isResponseValid(serverCode)) {
					Thread.sleep(1000);
				} else {
					is = getInputStream(connection);

					if (is == null) {
						Thread.sleep(1000);
					}
				}

				count++;
			}

			if (is != null) {
				ret = result.parseResponse(is);
				if (ret) {
					ret = result.doExtraJob();
					if (ret) {
						onPostSent();
					}
				}

			} else {
				// Server code -1 means no attempt produced a readable stream; 0 in the catch block
				// means an exception.
				result.setServerCode(-1);
				ret = false;
			}
		} catch (Exception e) {
			Log.e(TAG, "http request Exception", e);
			result.setServerCode(0);
			ret = false;
		} finally {
			CommonUtils.silentClose(is);
			CommonUtils.silentClose(dos);
			CommonUtils.closeConnection(connection);
		}
		if (!ret) {
			onSentError();
		}
		return ret;
	}

	private InputStream getInputStream(HttpURLConnection connection)
			throws IOException {

		InputStream is;
		is = connection.getInputStream();

		// zip data
		if (is != null && isZipStream(connection)) {
			is = InternalUtils.unZIP(is);
		}
		return is;
	}

	private boolean isZipStream(HttpURLConnection connection) {
		String contentEncoding = connection.getHeaderField("Content-Encoding");
		// Any Content-Encoding containing "gzip", such as "gzip" or "x-gzip", triggers
		// decompression.
		if (contentEncoding != null && contentEncoding.contains("gzip")) {
			return true;
		}
		return false;
	}

	private boolean isResponseValid(int statusCode) {
		// Only 200, 206, 301 and 302 are accepted; any other status makes the loop wait and retry.
		return (statusCode == HttpURLConnection.HTTP_OK)
				|| (statusCode == HttpURLConnection.HTTP_PARTIAL)
				|| (statusCode == HttpURLConnection.HTTP_MOVED_TEMP)
				|| (statusCode == HttpURLConnection.HTTP_MOVED_PERM);
	}

	private void setCommonHeaders(HttpURLConnection connection) {
		// Custom common headers are built once and cached. If they are null or empty, a default
		// set is added instead: User-Agent and the client name, package, version and channel.
		if (customCommonHeaders == null)
			customCommonHeaders = constructCustomCommonHeaders();
		if (customCommonHeaders == null || customCommonHeaders.isEmpty()) {
			String name = InternalUtils.obtainClientName(context);
			String pkg = InternalUtils.obtainClientPackage(context);
			String version = InternalUtils.obtainClientVersion(context);
			// A subclass can override the channel through fixChannel; null falls back to the
			// channel read from the context.
			String channel = fixChannel() == null ? InternalUtils
					.obtainChannel(context) : fixChannel();
			String model = CommonUtils.getDevModel();
			// 设置公共ua

			String ua = InternalUtils.constructUA("kds", name, pkg, version,
					model);
			connection.addRequestProperty("User-Agent", ua);
			connection.addRequestProperty("X-Kds-name", name);
			connection.addRequestProperty("X-Kds-pkg", pkg);
			connection.addRequestProperty("X-Kds-Ver", version);
			connection.addRequestProperty("X-Kds-channel", channel);
		} else {
			setCustomCommonHeaders(connection);
		}
		// gzip
		connection.addRequestProperty("Accept-Encoding",
				"gzip,deflate,sdch");
	}

	private void setCustomCommonHeaders(HttpURLConnection connection) {
		Set<Map.Entry<String, String>> entrys = customCommonHeaders.entrySet();
		for (Iterator<Map.Entry<String, String>> it = entrys.iterator(); it
				.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			connection.addRequestProperty(entry.getKey(), entry.getValue());
		}
	}

	private void setAdditonalHeaders(HttpURLConnection connection) {
		// Subclass headers are fetched once and reused on retries. addRequestProperty appends, so
		// a key that also appears among the common headers is sent twice.
		if (headers == null)
			headers = getHeaders();
		if (headers != null && !headers.isEmpty()) {
			Set<Map.Entry<String, String>> entrys = headers.entrySet();
			for (Iterator<Map.Entry<String, String>> it = entrys.iterator(); it
					.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				connection.addRequestProperty(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Must match the boundary announced in the Content-Type set in openUploadConnection; each part
	 * starts with "--" followed by this value.
	 */
	private static final String BOUNDARY = "---7d4a6d158c9";
	private static final String SPEARTOR_LINE = "--";
	private static final String NEWLINE_MARK = "\r\n";

	private void constructSegmentUploadBody(DataOutputStream outStream)
			throws IOException {
		// Form fields are fetched again on every attempt. Each entry becomes a part: the delimiter
		// line, a Content-Disposition naming the key, a blank line, then the value and CRLF.
		// constructFileUploadBody writes the closing delimiter.
		pathSegments = appendUrlSegment();
		if (pathSegments != null && !pathSegments.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			Set<Map.Entry<String, String>> entrys = pathSegments.entrySet();
			for (Iterator<Map.Entry<String, String>> it = entrys.iterator(); it
					.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				builder.append(SPEARTOR_LINE);
				builder.append(BOUNDARY);
				builder.append(NEWLINE_MARK);
				builder.append("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"" + NEWLINE_MARK
						+ NEWLINE_MARK);
				builder.append(entry.getValue());
				builder.append(NEWLINE_MARK);
			}

			outStream.write(builder.toString().getBytes());
			outStream.flush();
		}

	}

	private void constructFileUploadBody(DataOutputStream outStream)
			throws IOException {
		uploadFiles = uploadFileList();
		// With a null or empty file list, only the closing delimiter for the form fields is written.
		if (uploadFiles == null || uploadFiles.isEmpty()) {
			// The closing delimiter is needed only when form parts were written; with neither
			// fields nor files the body stays empty.
			if (pathSegments != null && !pathSegments.isEmpty()) {
				outStream.write((SPEARTOR_LINE + BOUNDARY + SPEARTOR_LINE + NEWLINE_MARK).getBytes());
				outStream.flush();
			}
			return;
		}
		boolean wroteFile = false;
		for (File file : uploadFiles) {
			// Missing files are skipped without error; if none exist, the body ends with the
			// closing delimiter right after the fields.
			if (file.exists()) {
				long total = file.length();
				long progress = 0;
				String fileHeader = "Content-Disposition: form-data; name=\"logfile\"; filename=\""
						+ file.getName() + "\"" + NEWLINE_MARK;
				String fileBoundary = SPEARTOR_LINE + BOUNDARY + NEWLINE_MARK
						+ fileHeader + "Content-Type: text/plain "
						+ NEWLINE_MARK + NEWLINE_MARK;
				// A CRLF before each later part ends the previous file's content; the last file is
				// ended by the CRLF at the start of the closing delimiter.
				if (wroteFile) {
					outStream.write(NEWLINE_MARK.getBytes());
				}
				wroteFile = true;
				outStream.write(fileBoundary.getBytes());
				DataInputStream in = new DataInputStream(new FileInputStream(
						file));
				try {
					int buffer = 0;
					byte bufferOut[] = new byte[1024];
					while ((buffer = in.read(bufferOut)) != -1) {
						// Progress adds up per file and is reported before each chunk is written,
						// so a 2500-byte file reports 1024, 2048, then 2500. The MD5 is recomputed
						// for every chunk, and setTask must have been called before files are
						// sent.
						progress += buffer;
						task.setFileProgress(MD5Utils.getFileMD5(file), progress,
								total);
						outStream.write(bufferOut, 0, buffer);
					}
				} finally {
					in.close();
				}
			}

		}

		// 标示数据结束
		StringBuilder end = new StringBuilder();
		end.append(NEWLINE_MARK);
		end.append(SPEARTOR_LINE);
		end.append(BOUNDARY);
		end.append(SPEARTOR_LINE);
		end.append(NEWLINE_MARK);
		outStream.write(end.toString().getBytes());
		outStream.flush();
	}

	protected String fixChannel() {
		return null;
	}

	/**
	 * While this returns true the request is alive. cancel clears the flag so the retry loop stops
	 * before its next attempt, but an attempt already in progress continues.
	 */
	public boolean isAlive() {
		return result.parseNeeded;
	}

	public void cancel() {
		this.result.parseNeeded = false;
	}

	public void setDispatcher(UploadDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	private HttpURLConnection openUploadConnection() throws IOException {
		// Connections come from the dispatcher's shared URL factory, so setDispatcher must run
		// before send.
		HttpURLConnection connection = dispatcher.urlFactory
				.open(new URL(url.toString()));
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(20000);
		// Allow Inputs & Outputs
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		// Enable POST method
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + BOUNDARY);
		return connection;
	}

	/**
	 * 构造日志服务器URL
	 * 
	 * <p>
	 * 包含所有path信息及host、port
	 */
	protected abstract String getUrl();

	/**
	 * 上传请求表单参数
	 * 
	 * @return 请求参数容器
	 */
	protected abstract ArrayMap<String, String> appendUrlSegment();

	/**
	 * 上传请求Header头部信息
	 * 
	 * @return 头部信息容器
	 */
	protected abstract ArrayMap<String, String> getHeaders();

	/**
	 * 文件列表,指定上传内容
	 */
	protected abstract ArrayList<File> uploadFileList();

	/**
	 * Returning null makes setCommonHeaders fall back to the built-in header set.
	 */
	protected ArrayMap<String, String> constructCustomCommonHeaders() {
		return null;
	}

	protected ArrayMap<String, String> constructCustomSegments() {
		return null;
	}

	protected void onPreSent() {
	}

	protected void onSentError() {
	}

	protected void onPostSent() {
	}
}
