/*
 * Posts a batch of app ids to the batch app log action on the HttpUtils host, marked as download
 * or install by a flag and signed with a token. composePostData builds the form body and calls
 * genMd5 with the same ids, flag and timestamp, so the token covers what is sent. The token also
 * covers the passport from AdminDbHelper, which is hashed but not sent.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.MD5Utils;
import com.velbeno.clientcommon.admin.AdminDbHelper;

import java.nio.charset.Charset;
import java.util.List;

/**
 * 上传应用信息的请求
 *
 */
public class UploadAppDownloadLogRequest extends MobileBaseRequest {

    // 下载
    public static final int DOWNLOAD = 1;
    // 安装
    public static final int INSTALLED = 2;

    // 标识 下载还是安装
    private int flag;
    /**
     * Must not be null, since both the body and the token call size() on it; an empty list yields
     * "appIds=" with nothing before the next field.
     */
    private List<String> appIds;

    public UploadAppDownloadLogRequest(Context context, BaseResult result, List<String> appIds,
                                       int flag) {
        super(context, result);
        this.flag = flag;
        this.appIds = appIds;

    }

    @Override
    protected RequestType getMethod() {
        return RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(),
                "/apprec/front/batchUploadAppRecLog.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

    /**
     * Hashes the first half of "appIds=a,b,&flag=1&date=<ms>" followed by the passport entry, and
     * returns the back half of the lowercased digest. Each id, including the last, is followed by
     * a comma, matching the body.
     */
    private String genMd5(List<String> appIds, int flag, String date) {
//		APP 名称使用英文逗号"," 分隔，与后面字符拼好后进行md5 加密，截取加密后的字符串的下一半，作为token
        //这里需要获取带派萨号
        String passport = AdminDbHelper.getInstance(context).getPassport();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("appIds=");
        int size = appIds.size();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(appIds.get(i)).append(",");
        }
        stringBuilder.append("&flag=").append(flag).append("&date=").append(date)
                .append("&borqsPassport=").append(passport);
        String content = stringBuilder.toString();
        content = content.substring(0, content.length() / 2);
        content = MD5Utils.getStringMD5(content).toLowerCase();
        content = content.substring(content.length() / 2);
        return content;
    }

    @Override
    protected byte[] composePostData() {
        StringBuilder stringBuilder = new StringBuilder();
        //格式：appIds=a,b,c,d,&flag=xxx&date=xxxx&token=xxxx
        stringBuilder.append("appIds=");
        int size = appIds.size();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(appIds.get(i)).append(",");
        }
        stringBuilder.append("&flag=").append(flag);
        // The timestamp is read once and used in both the body and the token; reading the clock
        // again inside genMd5 could let them differ.
        String date = String.valueOf(System.currentTimeMillis());
        stringBuilder.append("&date=").append(date);
        stringBuilder.append("&token=").append(genMd5(appIds, flag, date));
        // For ids a and b with flag 2, the body is appIds=a,b,&flag=2&date=<ms>&token=<back half
        // of digest>, encoded as UTF-8 bytes.
        return stringBuilder.toString().getBytes(Charset.forName("UTF-8"));
    }
}
