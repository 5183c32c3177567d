/*
 * Posts the user's favorite videos to the account host's addFav path as one form field whose value
 * is the list serialized to JSON by Gson.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.bean.VideoFavorite;

import com.google.gson.Gson;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.nio.charset.Charset;
import java.util.List;

public class UploadFavoriteRequest extends MobileBaseRequest {

    /**
     * Serialized when composePostData runs, not at construction, so changes made to the list
     * before then are included.
     */
    private List<VideoFavorite> list;

    public UploadFavoriteRequest(Context context, BaseResult result, List<VideoFavorite> list) {
        super(context, result);
        this.list = list;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestHttpsUrl("account.tvclient.example", "/user/fav/addFav");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

    @Override
    protected byte[] composePostData() {
        Gson gson = new Gson();
        String data = gson.toJson(list);
        StringBuilder stringBuilder = new StringBuilder();
        // The JSON goes in unchanged after "favorites="; an empty list gives "favorites=[]", and
        // the whole body is encoded as UTF-8.
        stringBuilder.append("favorites=").append(data);
        return stringBuilder.toString().getBytes(Charset.forName("UTF-8"));
    }
}
