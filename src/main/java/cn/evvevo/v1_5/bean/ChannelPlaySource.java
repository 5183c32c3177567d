/*
 * Describes one way to play a channel: an id, its channel id, a URL, an order, type and handle
 * ints, a local flag and a resolution type. It can be passed as a Parcelable. The URL is stored as
 * given, and getUrl decides on each call whether to decode it. Local sources and URLs starting
 * with "kds", "http" or "p2p" are returned unchanged, and any other remote URL is Base64-decoded.
 * The parcel carries the stored URL and the local flag but not resolutionType, so a rebuilt copy
 * decodes the same way and has resolutionType 0.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import com.velbeno.clientcommon.CommonUtils;

public class ChannelPlaySource implements Parcelable {
    private static final String TAG = "ChannelPlaySource";
	private String id;
	private String channelId;
	private String url;
	private int order;
	private int urlType;
	private int handle;
	private int playType;
	private boolean isLocal;
	private int resolutionType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getUrl() {
	    // Logs the stored, possibly still encoded URL on every call.
	    Log.d(TAG, "~!@getUrl:" + url);
	    String rtnUrl = url;
	    // remote urls without a known scheme are stored Base64-encoded
	    if (!this.isLocal && !this.url.startsWith("kds") && !this.url.startsWith("http") && !this.url.startsWith("p2p")) {
	        // Flag 0 is Base64.DEFAULT. Input that is not valid Base64 makes Base64.decode throw
	        // IllegalArgumentException, and the decoded bytes become a String in the platform
	        // default charset.
	        byte[] decode = Base64.decode(this.url.getBytes(),0 );
	        rtnUrl = new String(decode);
	    }
	    return rtnUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getUrlType() {
		return urlType;
	}

	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}

	public int getHandle() {
		return handle;
	}

	public void setHandle(int handle) {
		this.handle = handle;
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public int getResolutionType() {
		return resolutionType;
	}

	public void setResolutionType(int resolutionType) {
		this.resolutionType = resolutionType;
	}

	public ChannelPlaySource(String id, String channelId, String url,
			int order, int urlType, int handle, int playType) {
		super();
		this.id = id;
		this.channelId = channelId;
		this.url = url;
		this.order = order;
		this.urlType = urlType;
		this.handle = handle;
		this.playType = playType;
	}

	/**
	 * channelId stays null, and order and playType stay 0. isLocal stays false, so getUrl will try
	 * to decode any URL without a known prefix.
	 */
	public ChannelPlaySource(String id, String url, int urlType, int handle) {
		super();
		this.id = id;
		this.url = url;
		this.urlType = urlType;
		this.handle = handle;
	}

	public ChannelPlaySource(String id, String channelId, String url,
			int urlType, int playType) {
		super();
		this.id = id;
		this.channelId = channelId;
		this.url = url;
		this.urlType = urlType;
		this.playType = playType;
	}

	public ChannelPlaySource() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(channelId);
		dest.writeString(url);
		dest.writeInt(order);
		dest.writeInt(urlType);
		dest.writeInt(handle);
		dest.writeInt(playType);
		// The boolean goes into the parcel as an int through CommonUtils and comes back through
		// convertInt2Boolean in createFromParcel. Nothing after it is written, so resolutionType
		// is not carried.
		dest.writeInt(CommonUtils.convertBoolean2Int(isLocal));
	}

	public static final Parcelable.Creator<ChannelPlaySource> CREATOR = new Parcelable.Creator<ChannelPlaySource>() {

		@Override
		public ChannelPlaySource createFromParcel(Parcel source) {
			ChannelPlaySource playSource = new ChannelPlaySource();
			playSource.setId(source.readString());
			playSource.setChannelId(source.readString());
			// The raw stored value is set again, so the receiving copy's getUrl applies the same
			// prefix check and decoding.
			playSource.setUrl(source.readString());
			playSource.setOrder(source.readInt());
			playSource.setUrlType(source.readInt());
			playSource.setHandle(source.readInt());
			playSource.setPlayType(source.readInt());
			playSource.setLocal(CommonUtils.convertInt2Boolean(source.readInt()));
			return playSource;
		}

		@Override
		public ChannelPlaySource[] newArray(int size) {
			return new ChannelPlaySource[size];
		}
	};
}
