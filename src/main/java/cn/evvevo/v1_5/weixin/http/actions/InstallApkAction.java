/*
 * Queues an APK download through DownLoadService.downloadApk, using a DownloadStatusBean built
 * from the request parameters, and replies with a JSONP status. Any failure, such as a missing or
 * non-numeric versionCode or a missing url, is caught and reported as status 1 with the exception
 * as msg.
 */
package cn.evvevo.v1_5.weixin.http.actions;

import android.content.Context;
import android.util.Log;

import cn.evvevo.v1_5.bean.DownloadStatusBean;
import cn.evvevo.v1_5.service.DownLoadService;

import java.util.Map;

public class InstallApkAction extends BaseAction {

	private static final String TAG = InstallApkAction.class.getSimpleName();

	public InstallApkAction(Context ctx, Map<String, String> params) {
		super(ctx, params);
	}

	@Override
	public String execute() {
		try {
			String id = params.get("id");
			int versionCode = Integer.parseInt(params.get("versionCode"));
			String versionName = params.get("versionName");
			String pacakgeName = params.get("pacakgeName");
			String apkName = params.get("apkName");
			// Each '*' becomes '&', so "a.apk?x=1*y=2" becomes "a.apk?x=1&y=2"; this lets the
			// download url travel as one query parameter without a raw '&'.
			String url = params.get("url").replace("*", "&");
			String imgUrl = params.get("imgUrl");
			String md5 = params.get("md5");
			DownloadStatusBean bean = new DownloadStatusBean(id, versionCode,
					versionName, pacakgeName, apkName, url, imgUrl, md5, true);
			DownLoadService.downloadApk(ctx, bean);
			setStatus(RESP_STATUS_SUCCESS);
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
			setStatus(RESP_STATUS_FAILED);
			setMsg(e);
		}
		return getResponceStr();
	}
}
