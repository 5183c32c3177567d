/*
 * Base for HTTP entities whose body is produced by a subclass's writeTo. getContent buffers that
 * output in memory. The default encoding header claims gzip, and copyStream is the shared copy
 * helper that completes a gzip stream.
 */
package httpserver.entity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * Description: 支持压缩报文内容的基类
 */
public abstract class CompressibleHttpEntity extends AbstractHttpEntity
		implements Cloneable {
	public boolean isRepeatable() {
		return true;
	}

	public boolean isStreaming() {
		return false;
	}

	/**
	 * Each call reruns writeTo into a byte array, so the whole body, compressed or not, is held in
	 * memory and a fresh stream is returned every time.
	 */
	public InputStream getContent() throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		writeTo(os);
		return new ByteArrayInputStream(os.toByteArray());
	}

	public Header getContentEncoding() {
		return new BasicHeader("Content-Encoding", "gzip");
	}

	protected static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] tmp = new byte[4096];
		int l;
		while ((l = in.read(tmp)) != -1) {
			out.write(tmp, 0, l);
		}
		// finish writes the gzip trailer without closing the underlying stream, which stays open
		// for the caller.
		if (out instanceof GZIPOutputStream) {
			GZIPOutputStream g = (GZIPOutputStream) out;
			g.finish();
		}
		out.flush();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
