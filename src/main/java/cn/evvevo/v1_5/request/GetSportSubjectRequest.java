/*
 * Requests sport subject data with a GET to the HttpUtils host, sending a subject id, a subject
 * tag and an image flag as three query parameters.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class GetSportSubjectRequest extends MobileBaseRequest{

    private String subjectId;
    private String subjectTag;
    private String needImg;

    public GetSportSubjectRequest(Context context, BaseResult result, String subjectid, String subjecttag, String needimg) {
        super(context, result);
        this.subjectId = subjectid;
        this.subjectTag = subjecttag;
        this.needImg = needimg;
    }

    /**
     * Leaves all three fields null, so appendUrlSegment still adds the three keys but with null
     * values.
     */
    public GetSportSubjectRequest(Context context, BaseResult baseResult) {
        super(context, baseResult);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/sport/SportSubject.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> data = new ArrayMap<String, String>();
        data.put("subjectId", subjectId);
        // The needImg field goes out under the shorter key img, so renaming the field must not
        // change this key.
        data.put("img", needImg);
        data.put("subjectTag", subjectTag);
        return data;
    }
}
