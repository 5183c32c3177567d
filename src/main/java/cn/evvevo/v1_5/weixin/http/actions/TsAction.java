/*
 * Streams a local .ts segment file as an OK text/html response by overriding resp(), without using
 * execute(). The path is either given directly, or derived by replacing the trailing "/name.m3u8"
 * of the stored playlist path with the requested segment name.
 */
package cn.evvevo.v1_5.weixin.http.actions;

import android.content.Context;
import android.util.Log;

import cn.evvevo.v1_5.weixin.NanoHTTPD;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;

public class TsAction extends BaseAction{
	private String fileName;
	private String mLocalVideoPath;

	public TsAction(Context ctx, Map<String, String> params) {
		super(ctx, params);
	}

	public TsAction(Context ctx, Map<String, String> params, String fileName,
			String localVideoPath) {
		super(ctx, params);
		this.fileName = fileName;
		this.mLocalVideoPath = localVideoPath;
	}

	// 直接使用给定的 .ts 文件路径
	public TsAction(Context ctx, Map<String, String> params,
			String localVideoPath) {
		super(ctx, params);
		this.fileName = null;
		mLocalVideoPath = localVideoPath;
	}

	@Override
	public NanoHTTPD.Response resp() {
		BufferedInputStream bufferedInputStream = null;
		try {
			String path;
			if (fileName == null) {
				path = mLocalVideoPath;
			} else {
				// "/sdcard/v/index.m3u8" with fileName "/seg2.ts" gives "/sdcard/v/seg2.ts"; the
				// matched slash is replaced too, so fileName must start with '/', and a path not
				// ending in .m3u8 is used unchanged.
				path = mLocalVideoPath.replaceFirst("\\/[^\\/]*\\.m3u8$",
						fileName);
			}
			Log.i("localhost", path);

			File f = new File(path);
			// Requests owner-only read permission before opening; the result is not checked.
			f.setReadable(true, true);
			bufferedInputStream = new BufferedInputStream(
					new FileInputStream(f));
			// The stream is left open for the response to read while sending.
			return new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK,
					"text/html", bufferedInputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the file cannot be opened, so the caller gets null instead of a
		// response.
		return null;
	}	
}
