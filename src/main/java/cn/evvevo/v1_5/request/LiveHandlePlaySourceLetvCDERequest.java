/*
 * Fills a play-URL result for a live source locally rather than over the network: the constructor
 * keeps the context and the source's URL, and send() hands that URL to LoadSoManager.getPlayUrl
 * and stores the answer on the result. getMethod, getUrl and appendUrlSegment describe a GET to
 * that same URL with no query parameters.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.bean.ChannelPlaySource;
import cn.evvevo.v1_5.result.LiveHandlePlaySourceResult;
import cn.evvevo.v1_5.service.LoadSoManager;

import com.velbeno.clientcommon.BaseResult;

public class LiveHandlePlaySourceLetvCDERequest extends MobileBaseRequest {
    private final static String TAG = "LiveHandlePlaySourceLetvCDERequest";
    private Context context;
    private String channelId;
    private String url;
    private int urlType;

    public LiveHandlePlaySourceLetvCDERequest(Context context, BaseResult result, String channelId, ChannelPlaySource source) {
        super(context, result);
        this.context = context;
        // The source must be non-null. Its URL is read once here, so later changes to the source
        // are not seen.
        this.url = source.getUrl();
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return this.url;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

    // Resolves the play URL through LoadSoManager instead of sending an HTTP request
    @Override
    public boolean send() {
        // When the result is of another type nothing is stored, yet true is still returned, so the
        // return value does not show whether a URL was resolved.
        if (result instanceof LiveHandlePlaySourceResult) {
            ((LiveHandlePlaySourceResult) result).handledUrl = LoadSoManager.getPlayUrl(context, url);
        }
        return true;
    }
}
