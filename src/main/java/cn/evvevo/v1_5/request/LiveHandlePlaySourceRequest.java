/*
 * Picks the stream URL for a channel play source in the constructor, then exposes it as a plain
 * GET with no extra query parameters. Daily and local categories, checked through Utils, take the
 * source URL as given. Other categories branch on the source's urlType: types 7 and 9 ask StrParse
 * for an address and fall back to a fixed URL when that yields nothing. The URL is settled at
 * construction, and getUrl only returns it.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import cn.evvevo.StrParse;
import cn.evvevo.v1_5.bean.ChannelPlaySource;
import cn.evvevo.v1_5.util.Utils;

import com.velbeno.clientcommon.BaseResult;

public class LiveHandlePlaySourceRequest extends MobileBaseRequest {
	private final static String TAG = "LiveHandlePlaySourceRequest";
	private String url;
	private int urlType;
	private String channelId;
	
	public LiveHandlePlaySourceRequest(Context context, BaseResult result, String categoryId, ChannelPlaySource source) {
		super(context, result);
		if (source != null) {
			this.urlType = source.getUrlType();
			this.channelId = source.getChannelId();
		}
		Log.d(TAG, "request urlType:" + urlType);
		// The category checks run before any urlType check, so a daily or local category uses the
		// source URL whatever its urlType.
		if (Utils.isDailyChannel(categoryId)) {
			this.url = source != null ? source.getUrl() : null;
		} else if (Utils.isLocalChannel(categoryId)) {
			this.url = source != null ? source.getUrl() : null;
		} else {
			// For urlType 0, 3 or 6 the constructor returns early and url stays null, so getUrl
			// returns null for these types.
			if (urlType == 0 || urlType == 3 || urlType == 6) {
				return;
			} else if (urlType == 7) {
				try {
					// Channel id "6" has its own StrParse lookup and its own fallback address.
					// Every other channel id shares one.
					if ("6".equals(channelId)) {
						url = new StrParse().getCCTV5ChannelIp();
					} else {
						url = new StrParse().getOtherChannelIp();
					}
				} catch (Exception e) {
				}
				// A null or blank lookup falls through to the fixed address, including when
				// StrParse threw and url stayed null. For example, "  " trims to length 0 and is
				// replaced.
				if (url == null || url.trim().length() <= 0) {
					if ("6".equals(channelId)) {
						url = "http://live.gslb.letv.com/gslb?stream_id=shengdian_1300&ext=m3u8&tag=live&sign=live_phone&platid=10&playid=1&termid=2&pay=0&tm=&splatid=1004&ostype=macos&hwtype=iphone&format=2&expect=3&key=&utp=667&m3v=1&mslice=3&utpid=5eeb69c31afb3fc3386302a15dbf6bc16";
					} else {
						url = "http://live.gslb.letv.com/gslb?stream_id=guangdongHD_1800&tag=live&ext=m3u8&sign=live_tv&platid=10&splatid=1004&temporarykey=YOUR_TEMPORARY_KEY&termid=3&playid=1&play=0&ostype=android&hwtype=C1S&m3v=1&expect=3&format=2&utp=683&mslice=5&utpid=a14108c5cf59419fa5bf868dc092cb9d_tmp&appid=0&tm=1420463066&key=YOUR_KEY&rnd=37061403";
					}
				}
			} else if (urlType == 9) {
				try {
					url = new StrParse().getOtherChannelIp();
				} catch (UnsatisfiedLinkError e) {
				}
				if (url == null || url.trim().length() <= 0) {
					url = "http://live.gslb.letv.com/gslb?stream_id=guangdongHD_1800&tag=live&ext=m3u8&sign=live_tv&platid=10&splatid=1004&temporarykey=YOUR_TEMPORARY_KEY&termid=3&playid=1&play=0&ostype=android&hwtype=C1S&m3v=1&expect=3&format=2&utp=683&mslice=5&utpid=a14108c5cf59419fa5bf868dc092cb9d_tmp&appid=0&tm=1420463066&key=YOUR_KEY&rnd=37061403";
				}
			} else {
				// A null source leaves urlType at 0, and that returns at the check above, so
				// source is non-null whenever this line runs.
				this.url = source.getUrl();
			}
		}
	}

	@Override
	protected RequestType getMethod() {
		return RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return url;
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		return null;
	}
}
