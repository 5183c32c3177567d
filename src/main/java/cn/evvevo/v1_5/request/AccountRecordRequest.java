/*
 * Builds a paged GET request for the user's points records. The page number, page size and an
 * optional record id are stored at construction and turned into query segments when the base
 * request asks for them.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class AccountRecordRequest extends MobileBaseRequest{
	
    private int pageSize;
    private int pageNo;
    private String recordId;

	/**
	 * Shorter form for listing without a record id; it passes null as recordId.
	 */
	public AccountRecordRequest(Context context, BaseResult result, int pageNo , int pageSize) {
		this(context, result, pageNo, pageSize, null);
	}
	
    public AccountRecordRequest(Context context, BaseResult result, int pageNo, int pageSize, String recordId) {
        super(context, result);
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.recordId = recordId;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/userpoint/client/queryPointRecord.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> data = new ArrayMap<String, String>();
        data.put("pageNo", String.valueOf(pageNo));
        data.put("pageSize", String.valueOf(pageSize));
        // The id entry is put even when recordId is null, and how a null value is encoded is up to
        // the base request. Page values go out as decimal text, so pageNo 2 is sent as "2".
        data.put("id", recordId);
        return data;
    }

}
