/*
 * Fetches topic categories with a GET whose endpoint depends on the category type given at
 * construction: hot, all and group each map to a different path on the main host. Paging is fixed
 * to HttpConstants.MIN_PAGE_NO and MAX_COUNT for every type.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpConstants;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 获取专题分类集合
 *
 * @ClassName: GetCategoryListRequest
 */
public class GetCategoryListRequest extends MobileBaseRequest {

    /**
     * 要请求的专题分类的类型
     */
    private int mCategoryType;

    public GetCategoryListRequest(Context context, BaseResult result, int categoryType) {
        super(context, result);
        // Kept as given; it is read only when getUrl picks the endpoint.
        mCategoryType = categoryType;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {

        String tempUrl = null;
        // Example: CATEGORY_TYPE_GROUP selects listSubjectBlock.action under hometv2.0, not one of
        // the subject_ paths.
        switch (mCategoryType) {
            case VideoInfoUtils.CATEGORY_TYPE_HOT:
                tempUrl = CommonUtils.fixRequestUrl(HttpUtils.getHost(),
                        "/api/video2.0/subject_rank.action");
                break;
            case VideoInfoUtils.CATEGORY_TYPE_ALL:
                tempUrl = CommonUtils.fixRequestUrl(HttpUtils.getHost(),
                        "/api/video2.0/subject_all.action");
                break;
            case VideoInfoUtils.CATEGORY_TYPE_GROUP:
                tempUrl = CommonUtils.fixRequestUrl(HttpUtils.getHost(),
                        "/api/hometv2.0/listSubjectBlock.action");
                break;
            // Any other type leaves tempUrl null, so getUrl returns null rather than a default
            // endpoint.
            default:
                break;
        }
        return tempUrl;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        // Page number and size come from shared constants, so each category type is paged the same
        // way.
        ArrayMap<String, String> segmentMap = new ArrayMap<String, String>();
        segmentMap.put("pageSize", HttpConstants.MAX_COUNT);
        segmentMap.put("pageNo", HttpConstants.MIN_PAGE_NO);
        return segmentMap;
    }
}
