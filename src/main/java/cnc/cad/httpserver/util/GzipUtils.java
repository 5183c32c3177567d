/*
 * Gzip-compresses an input stream into an output stream, copying in 4096-byte chunks. compress is
 * static, and getInstance returns a singleton that the holder class creates.
 */
package cnc.cad.httpserver.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtils {
	private GzipUtils() {
	}

	GzipUtils(byte unused) {
		this();
	}

	public static GzipUtils getInstance() {
		return GzipUtilsHolder.instance;
	}

	public static void compress(InputStream input, OutputStream output)
			throws IOException {
		GZIPOutputStream gzip = null;
		gzip = new GZIPOutputStream(output);
		byte[] buffer = new byte[4096];
		int byteCount;
		// 将此输入流中的一定数量字节数据读入指定的字节数组"buffer"中
		while ((byteCount = input.read(buffer)) != -1) {// 当返回值为-1时读完
			// 写入从偏移量 off 开始的 len 个字节到此输出流。
			gzip.write(buffer, 0, byteCount);
		}

		// finish writes the gzip trailer without closing the stream, so the caller still has to
		// close both streams.
		gzip.finish();
		gzip.flush();
	}
}
