/*
 * The constructor extracts the path early, so ActionFactory can store it before the response is
 * built. resp() answers 204 with an empty body when CommonUtils rejects the path; otherwise it
 * answers OK with execute()'s result.
 */
package cn.evvevo.v1_5.weixin.http.actions;

import android.content.Context;

import cn.evvevo.v1_5.weixin.NanoHTTPD;

import com.velbeno.clientcommon.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.Map;

/**
 * 返回查询参数中 "=" 之后路径所指的本地 .m3u8 文件内容。
 */
public class LocalDownloadAction extends BaseAction {
	private String queryParamString;
	public String mLocalVideoPath;

	public LocalDownloadAction(Context ctx, Map<String, String> params,
			String queryParamString) {
		super(ctx, params);
		this.queryParamString = queryParamString;
		// "file=/sdcard/v/index.m3u8" gives "/sdcard/v/index.m3u8"; with no '=', the whole string
		// is used.
		int index = queryParamString.indexOf("=");
		mLocalVideoPath = queryParamString.substring(index + 1);
	}

	@Override
	public String execute() {
		FileInputStream fis = null;
		String m3u8 = null;
		try {
			File f = new File(mLocalVideoPath);
			// Only names ending in .m3u8, in any letter case, are read; for other names execute()
			// returns null, which becomes the OK response's body.
			if (!f.getName().toLowerCase(Locale.US).endsWith(".m3u8")) {
				return null;
			}
			fis = new FileInputStream(f);
			// The whole file is read in one call into a buffer sized from its length, then decoded
			// as UTF-8.
			byte[] buffer = new byte[(int) f.length()];
			fis.read(buffer);
			m3u8 = new String(buffer, "UTF-8");

		} catch (Exception e) {
 			// Any failure, such as a missing file, yields a null body rather than an error status.
 			m3u8 = null;
		} finally {
			CommonUtils.silentClose(fis);
		}
		return m3u8;
	}

	@Override
	public NanoHTTPD.Response resp() {
		NanoHTTPD.Response resp = null;
		if (CommonUtils.isStringInvalid(mLocalVideoPath)) {
			resp = new NanoHTTPD.Response(
					NanoHTTPD.Response.Status.NO_CONTENT, "text/html", "");
		} else {
			resp = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK,
					"text/html", execute());
		}
		return resp;
	}

	public String getLocalVideoPath() {
		return mLocalVideoPath;
	}
}
