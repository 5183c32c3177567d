/*
 * Requests one page of videos in a category with a GET carrying the category id, channel id, page
 * number and page size.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.bean.VodCategory;
import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class VodCategoryVideoRequest extends MobileBaseRequest {

    private static final String TAG = "VodCategoryVideoRequst";

    /**
     * The defaults are always overwritten by the constructor.
     */
    private int mPageSize = 0;
    private int mPageNo = -1;
    private VodCategory mCategory = null;
    public VodCategoryVideoRequest(Context context, BaseResult result, VodCategory category,
            int pageSize, int pageNo) {
        super(context, result);
        mCategory = category;
        mPageSize = pageSize;
        mPageNo = pageNo;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/video_list.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segments = new ArrayMap<String, String>();
        // A category whose id is -10 sends no stbCateId, leaving only the channel filter. For
        // example, id -10, channel 3, page 1 and size 20 send channelId=3, pageNo=1, pageSize=20.
        if(!"-10".equals(mCategory.getId())){
            segments.put("stbCateId", mCategory.getId());
        }
        // mCategory must not be null, because its getters are called here.
        segments.put("channelId", mCategory.getChannelId());
        segments.put("pageNo", String.valueOf(mPageNo));
        segments.put("pageSize", String.valueOf(mPageSize));
        return segments;
    }

}
