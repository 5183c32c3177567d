/*
 * Sends a file as an HTTP body, gzip-compressed unless skipGzip is set. The constructor rejects a
 * null file. The reported length and encoding both follow skipGzip, and writeTo opens the file on
 * each call and streams it through copyStream.
 */
package httpserver.entity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;

/**
 * Description: 以文件为内容的HTTP报文实体
 */

public final class FileHttpEntity extends CompressibleHttpEntity {

	/**
	 * 是否跳过压缩
	 */
	private boolean skipGzip;
	
	/**
	 * 待传输的文件
	 */
	private File file;

	public FileHttpEntity(File file, String contentType,
			boolean skipGzip) {
		super();
		if (file == null) {
			throw new IllegalArgumentException("File may not be null");
		}
		this.file = file;
		this.skipGzip = skipGzip;
		setContentType(contentType);
	}

	public long getContentLength() {
		// When compressing, the output size is unknown until written, so -1 signals an unknown
		// length. An uncompressed body is exactly the file's size.
		return skipGzip ? file.length() : -1;
	}

	/**
	 * A skipped compression sends the file's own bytes, so no gzip encoding is claimed.
	 */
	@Override
	public Header getContentEncoding() {
		return skipGzip ? null : super.getContentEncoding();
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		if (outstream == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		// The file is opened anew on every call, which keeps the entity repeatable, and it is
		// closed in the finally block.
		InputStream inputStream = new FileInputStream(file);
		// 设置是否压缩
		OutputStream out = skipGzip ? 
							outstream : new GZIPOutputStream(outstream);
		try {
			copyStream(inputStream, out);
		} finally {
			inputStream.close();
		}
	}

}
