/*
 * Builds a GET request for one page of a channel's videos, narrowed by area, category, year and
 * sort order. The constructor only stores its arguments. The base request later calls getMethod,
 * getUrl and appendUrlSegment. The last of these turns the stored fields into query parameters and
 * leaves out any filter that is null or set to the all-values id.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.bean.VodFiltrateCategory;
import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.log.FormatDebuger;

public class VodFiltrateVideoRequest extends MobileBaseRequest {

    private final static String TAG = "VodFiltrateVideoRequest";
    private final static FormatDebuger D = new FormatDebuger(TAG);

    private String mChannelId = null;
    private int mPageSize = 0;
    /**
     * Zero-based page index as the caller gives it. If the default of -1 were left in place, it
     * would be sent as pageNo=0.
     */
    private int mPageNo = -1;

    /* Filter metas */
    private VodFiltrateCategory mArea = null;
    /**
     * Each filter may be null. A null area, category or year adds no parameter, while a null
     * mOrderBy falls back to sorting by last update.
     */
    private VodFiltrateCategory mCate = null;
    private VodFiltrateCategory mYear = null;
    private VodFiltrateCategory mOrderBy = null;

    public VodFiltrateVideoRequest(Context context,
                                   BaseResult result,
                                   String channelId,
                                   int pageSize,
                                   int pageNo,
                                   VodFiltrateCategory area,
                                   VodFiltrateCategory cate,
                                   VodFiltrateCategory year,
                                   VodFiltrateCategory orderBy) {
        super(context, result);

        mChannelId = channelId;
        mPageSize = pageSize;
        mPageNo = pageNo;

        mArea = area;
        mCate = cate;
        mYear = year;
        mOrderBy = orderBy;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(),
                "/api/video2.0/video_list.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        // Keys are added in a fixed order, and channelId is put even when mChannelId is null.
        ArrayMap<String, String> segment = new ArrayMap<String, String>();

        /* channel id */
        segment.put("channelId", mChannelId);

        /* page size */
        segment.put("pageSize", String.valueOf(mPageSize));

        /* page number, add 1 since the offset starts by 0 */
        segment.put("pageNo", String.valueOf(mPageNo + 1));

        /* Area */
        if (null != mArea && VodFiltrateCategory.ID_VOD_FILTRATE_ALL != mArea.getId()) {
            // For example, an area whose id is not ID_VOD_FILTRATE_ALL adds areaId with that id as
            // decimal text. Choosing the all-values id leaves the parameter out, so no area filter
            // is sent.
            segment.put("areaId", String.valueOf(mArea.getId()));
        }
        /* Cate */
        if (null != mCate && VodFiltrateCategory.ID_VOD_FILTRATE_ALL != mCate.getId()) {
            segment.put("cateId", String.valueOf(mCate.getId()));
        }
        /* Year */
        if (null != mYear && VodFiltrateCategory.ID_VOD_FILTRATE_ALL != mYear.getId()) {
            segment.put("yearId", String.valueOf(mYear.getId()));
        }
        /* Order by */
        if (null != mOrderBy) {
            // An orderBy whose id matches neither known id adds no orderBy parameter at all. This
            // differs from a null orderBy, which gets the last-update value below.
            if (VodFiltrateCategory.ID_VOD_FILTRATE_LAST_UPDATE == mOrderBy.getId()) {
                segment.put("orderBy", VodFiltrateCategory.VALUE_PARAMS_VOD_FILTRATE_LAST_UPDATE);
            } else if (VodFiltrateCategory.ID_VOD_FILTRATE_MOST_POPULAR == mOrderBy.getId()) {
                segment.put("orderBy", VodFiltrateCategory.VALUE_PARAMS_VOD_FILTRATE_MOST_POPULAR);
            }
        } else {
            segment.put("orderBy", VodFiltrateCategory.VALUE_PARAMS_VOD_FILTRATE_LAST_UPDATE);
        }

        return segment;
    }
}
