/*
 * Fetches the start-up picture list with a GET carrying the SDK level, but first makes sure an
 * image server answers. onPreSent probes the server through TestImageServerRequest; on failure it
 * asks HttpDNSParseIpRequest to resolve the image domain and retries with the first returned
 * address, and if that also fails it picks a random entry from
 * HttpConstants.IMAGE_ALTERNATIVE_IPS. The chosen address is passed to the static
 * HttpUtils.setImageServerIP rather than kept on this request, and connectWay records which path
 * was taken.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import cn.evvevo.v1_5.result.HttpDNSParseIpResult;
import cn.evvevo.v1_5.result.NoRespnseResult;
import cn.evvevo.v1_5.util.HttpConstants;
import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.util.Random;

/**
 * 获取开机图片
 *
 * @Package cn.evvevo.v1_5.request
 * @ClassName: GainStartPictureRequest
 */
public class GainStartPictureRequest extends MobileBaseRequest {

    /**
     * TAG for log
     */
    private static final String TAG = "GainStartPictureRequest";

    /**
     * 默认连接方式
     */
    private static final int CONNECT_WAY_DEFAULT = 0;

    /**
     * httpdns连接方式
     */
    private static final int CONNECT_WAY_HTTPDNS = 1;

    /**
     * 本地连接方式
     */
    private static final int CONNECT_WAY_LOCAL = 2;

    /**
     * 服务器交互方式
     */
    private int connectWay = CONNECT_WAY_DEFAULT;

    /**
     * 中转ip
     */
    private String relayIp;

    public GainStartPictureRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // The host comes from HttpUtils.getHost() each time the URL is built.
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/hometv/start/gainStartPic.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segments = new ArrayMap<String, String>();
        // The SDK level is the only parameter, in the form CommonUtils.formatSdkLevel returns.
        segments.put("sdkLevel", CommonUtils.formatSdkLevel());
        return segments;
    }

    @Override
    protected void onPreSent() {
        // The base class hook runs before any probing below.
        super.onPreSent();
        // If the current image server answers, nothing else happens and connectWay stays
        // CONNECT_WAY_DEFAULT.
        boolean connectSuccess = connectImageServer();
        if (!connectSuccess) {
            HttpDNSParseIpResult ipResult = new HttpDNSParseIpResult(context);
            // ipResult is handed to the HTTPDNS request and its address array is read only after
            // send returns true.
            BaseRequest httpDnsRequest = new HttpDNSParseIpRequest(context, ipResult, "img.vendor.example");
            if (httpDnsRequest.send()) {
                String[] ips = ipResult.getIpArr();
                // Only the first resolved address is tried; a null or empty array goes straight to
                // the local fallback.
                if (ips != null && ips.length > 0) {
                    relayIp = ips[0];
                    Log.d(TAG, "@get image httpdns relay domain:" + relayIp);
                    // The address is installed only when CommonUtils.isIpInValid returns true for
                    // it.
                    if (CommonUtils.isIpInValid(relayIp)) {
                        HttpUtils.setImageServerIP(relayIp);
                        if (connectImageServer()) {
                            // CONNECT_WAY_HTTPDNS is recorded only after the retest succeeds, and
                            // the return skips the local fallback.
                            connectWay = CONNECT_WAY_HTTPDNS;
                            return;
                        }
                    }
                }
            }
            // Reached when resolution, the address check or the retest fails; any HTTPDNS address
            // in relayIp is overwritten by a random built-in one, which may be null.
            relayIp = getAlternativeIp();
            Log.d(TAG, "@get image local relay domain:" + relayIp);
            if (CommonUtils.isIpInValid(relayIp)) {
                HttpUtils.setImageServerIP(relayIp);
                // Unlike the HTTPDNS path, the local address is recorded without probing it first.
                connectWay = CONNECT_WAY_LOCAL;
            }
        }
    }

    /**
     * Sends the probe twice: if the first directSend fails, the stored image server IP is cleared
     * before the second; only the second send's result is returned, even when the first succeeded.
     */
    private boolean connectImageServer() {
        TestImageServerRequest testServerRequest = new TestImageServerRequest(context, new NoRespnseResult(context));
        boolean status = testServerRequest.directSend();
        if (!status) {
            HttpUtils.clearImageServerIP();
        }
        // 清除图片服务器IP后再测试一次
        return testServerRequest.directSend();
    }

    private String getAlternativeIp() {
        String ip = null;
        int count = HttpConstants.IMAGE_ALTERNATIVE_IPS.length;
        if (count > 0) {
            Random random = new Random();
            // nextInt(count) yields 0 to count-1, so with 3 entries the index is 0, 1 or 2; with
            // no entries the method returns null.
            int randIndex = random.nextInt(count);
            ip = HttpConstants.IMAGE_ALTERNATIVE_IPS[randIndex];
        }
        return ip;
    }
}
