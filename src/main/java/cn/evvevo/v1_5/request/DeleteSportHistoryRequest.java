/*
 * Posts a delete for sport viewing records to the account host over HTTPS, using the
 * deleteRecSports endpoint instead of the general record one. Constructors fill idList, and
 * composePostData joins it into one videoId field encoded as UTF-8.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 删除体育历史记录
 * @Package cn.evvevo.v1_5.request
 * @ClassName: DeleteSportHistoryRequest
 */
public class DeleteSportHistoryRequest extends MobileBaseRequest {
    /**
     * 待删除的视频ID列表
     */
    private List<String> idList;

    public DeleteSportHistoryRequest(Context context, BaseResult result, String videoId) {
        super(context, result);
        // Wraps the single id so composePostData handles one id and many the same way.
        idList = new ArrayList<String>(1);
        idList.add(videoId);
    }

    public DeleteSportHistoryRequest(Context context, BaseResult result, List<String> ids) {
        super(context, result);
        // The given list itself is held, not a copy, so it must not change unexpectedly before
        // sending.
        idList = ids;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestHttpsUrl("account.vendor.example", "/user/rec/deleteRecSports");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

    @Override
    protected byte[] composePostData() {
        StringBuilder builder = new StringBuilder();
        // One field carries all ids, each followed by a comma: "x" alone becomes "videoId=x,".
        builder.append("videoId=");
        int size = idList.size();
        for (int index = 0; index < size; index++) {
            builder.append(idList.get(index)).append(",");
        }
        return builder.toString().getBytes(Charset.forName("UTF-8"));
    }
}
