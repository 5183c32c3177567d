/*
 * Posts play records to the account host's addRec path. composePostData serializes the
 * VideoHistory list with Gson and sends it as the records field in UTF-8. appendUrlSegment returns
 * null, so all data travels in the body.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.bean.VideoHistory;

import com.google.gson.Gson;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.nio.charset.Charset;
import java.util.List;

/**
 * 播放记录的请求
 *
 */
public class UploadHistoryRequest extends MobileBaseRequest {

    /**
     * Read when composePostData runs, so the list must still hold the records at that point; an
     * empty list gives "records=[]".
     */
    private List<VideoHistory> historyList;

    public UploadHistoryRequest(Context context, BaseResult result, List<VideoHistory> list) {
        super(context, result);
        this.historyList = list;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestHttpsUrl("account.tvclient.example", "/user/rec/addRec");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

    @Override
    protected byte[] composePostData() {
        Gson gson = new Gson();
        String data = gson.toJson(historyList);
        StringBuilder stringBuilder = new StringBuilder();
        /* records作为参数，内容是json字串 */
        stringBuilder.append("records=").append(data);
        return stringBuilder.toString().getBytes(Charset.forName("UTF-8"));
    }
}
