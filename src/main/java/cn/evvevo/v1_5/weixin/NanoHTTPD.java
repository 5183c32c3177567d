/*
 * Subclasses the library server only to add the Response type; the server constructor just passes
 * the port on.
 */
package cn.evvevo.v1_5.weixin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 本地HTTP Server的基类，基于 org.nanohttpd:nanohttpd（fi.iki.elonen.NanoHTTPD）。
 * Response 补上动作类使用的公开构造方法：文本按 UTF-8 定长发送，流按 chunked 发送。
 */
public abstract class NanoHTTPD extends fi.iki.elonen.NanoHTTPD {

	public NanoHTTPD(int port) {
		super(port);
	}

	public static class Response extends fi.iki.elonen.NanoHTTPD.Response {

		public Response(IStatus status, String mimeType, String txt) {
			// A null text becomes an empty body of length 0.
			this(status, mimeType, txt == null ? new byte[0] : txt.getBytes(UTF_8));
		}

		public Response(IStatus status, String mimeType, InputStream data) {
			super(status, mimeType, data, -1);
		}

		private Response(IStatus status, String mimeType, byte[] bytes) {
			// The charset is added only when the type names none, so "text/html" becomes
			// "text/html; charset=UTF-8"; a null type stays null.
			super(status, mimeType != null && !mimeType.contains("charset")
					? mimeType + "; charset=UTF-8" : mimeType,
					new ByteArrayInputStream(bytes), bytes.length);
		}

		private static final Charset UTF_8 = Charset.forName("UTF-8");
	}
}
