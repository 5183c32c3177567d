/*
 * Routes each request of the embedded NanoHTTPD server to an action object chosen by its URI path,
 * and returns that action's response. Fixed paths select the remote-control, playback,
 * device-info, install and player actions, while paths ending in ".ts" or "/localDownload" serve
 * local video files. The factory is a lazily created singleton. It keeps the path of the last
 * playlist requested through "/localDownload", so later ".ts" segment requests can be resolved
 * next to that playlist; the playlist request must therefore come before its segments.
 */
package cn.evvevo.v1_5.weixin.http;

import android.content.Context;
import android.util.Log;

import cn.evvevo.v1_5.weixin.NanoHTTPD;
import cn.evvevo.v1_5.weixin.http.actions.BaseAction;
import cn.evvevo.v1_5.weixin.http.actions.BoxInfoAction;
import cn.evvevo.v1_5.weixin.http.actions.InstallApkAction;
import cn.evvevo.v1_5.weixin.http.actions.LiveAction;
import cn.evvevo.v1_5.weixin.http.actions.LocalDownloadAction;
import cn.evvevo.v1_5.weixin.http.actions.MediaPlayerAction;
import cn.evvevo.v1_5.weixin.http.actions.OpAction;
import cn.evvevo.v1_5.weixin.http.actions.TsAction;
import cn.evvevo.v1_5.weixin.http.actions.VodAction;

import java.util.Map;

public class ActionFactory {
	private static final String TAG = "ActionFactory";
	private static ActionFactory factory = null;
	/**
	 * Playlist path shared between requests: written when "/localDownload" serves a non-.ts query,
	 * read when a later ".ts" request is built, and null until then.
	 */
	private String mLocalVideoPath = null;

	private ActionFactory() {
	}

	/**
	 * The outer null check skips locking once the instance exists; the inner check under the class
	 * lock stops two racing first callers from both constructing one.
	 */
	public static ActionFactory getInstance() {
		if (factory == null) {
			synchronized (ActionFactory.class) {
				if (factory == null) {
					factory = new ActionFactory();
				}
			}
		}
		return factory;
	}

	public void setLocalVideoPath(String localVideoPath) {
		this.mLocalVideoPath = localVideoPath;
	}

	/**
	 * Synchronized, so routing and response building run for one request at a time, and reads and
	 * writes of mLocalVideoPath never interleave.
	 */
	public synchronized NanoHTTPD.Response excuteAction(Context ctx,
			final NanoHTTPD.IHTTPSession session) {
		String actionName = session.getUri();
		Log.i("localhost", "excuteAction actionName:" + actionName
				+ ",segments : " + session.getQueryParameterString());
		BaseAction action = createAction(ctx, actionName, session.getParms(),
                session.getQueryParameterString());
		NanoHTTPD.Response resp = null;
		// An unknown path still gets status OK, with the body action_null, so clients must check
		// the body rather than the status.
		if (action == null) {
			resp = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK,
					"text/html", RESP_ERROR_ACTION_NULL);
		} else {
			resp = action.resp();
		}
		return resp;
	}

	private static final String RESP_ERROR_ACTION_NULL = "action_null";

	/**
	 * Exact paths are tested first, then the suffix tests; any other path yields null. For
	 * example, URI "/x/localDownload" with query "file=/sdcard/v/index.m3u8" picks
	 * LocalDownloadAction and stores "/sdcard/v/index.m3u8".
	 */
	private BaseAction createAction(Context ctx, String actionName,
			Map<String, String> params, String queryParamString) {
		BaseAction action = null;
		if ("/control_op".equals(actionName)) {
			action = new OpAction(ctx, params);
		} else if ("/play_video".equals(actionName)) {
			action = new VodAction(ctx, params);
		} else if ("/play_channel".equals(actionName)) {
			action = new LiveAction(ctx, params);
		} else if ("/box_info".equals(actionName)) {
			action = new BoxInfoAction(ctx, params);
		} else if ("/install_apk".equals(actionName)) {
			action = new InstallApkAction(ctx, params);
		} else if (actionName.endsWith(".ts")) {
			// Segment requested by name: TsAction swaps the playlist file name in the stored path
			// for this URI, so stored "/sdcard/v/index.m3u8" and URI "/seg1.ts" give
			// "/sdcard/v/seg1.ts".
			action = new TsAction(ctx, params, actionName, mLocalVideoPath);
		} else if (actionName.endsWith("/localDownload")) {
			// .ts下载问题
			if (queryParamString.endsWith(".ts")) {
				// Everything after the first '=' is the path, so "p=/sdcard/v/seg1.ts" gives
				// "/sdcard/v/seg1.ts"; with no '=', indexOf returns -1 and the whole string is
				// kept.
				int index = queryParamString.indexOf("=");
				String path = queryParamString.substring(index + 1);
				action = new TsAction(ctx, params, path);
			} else {// .m3u8下载问题
				action = new LocalDownloadAction(ctx, params,
						queryParamString);
				// Stored for later ".ts" requests before the file itself is checked, so even a
				// query that fails to read still replaces the remembered path.
				setLocalVideoPath(((LocalDownloadAction) action)
						.getLocalVideoPath());
			}
		} else if ("/media_player".equals(actionName)) {
			action = new MediaPlayerAction(ctx, params);
		}

		return action;
	}

}
