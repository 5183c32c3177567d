/*
 * Loads home page blocks with a GET to the listBlockByVersionThird endpoint, but first makes sure
 * a meta server can be reached. onPreSent tries the default address, then one resolved over
 * HTTPDNS, then one picked at random from HttpConstants.META_ALTERNATIVE_IPS, and stores the
 * chosen address with HttpUtils.setMetaServerIP. The path that succeeds is recorded in connectWay,
 * which appendUrlSegment sends along with the SDK level and a fixed version of 2.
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
 * 获取主页面的数据
 */
public class HomeDataRequest extends MobileBaseRequest {
    private static final String TAG = "HomeDataRequest";
    private static final int CONNECT_WAY_DEFAULT = 0; // 默认接入
    private static final int CONNECT_WAY_HTTPDNS = 1; // 通过httpdns
                                                      // 获取ip
    private static final int CONNECT_WAY_LOCAL = 2; // 通过本地的ip列表随机
    /**
     * appendUrlSegment sends whatever this holds when it is called; only onPreSent changes it from
     * 0.
     */
    private int connectWay = CONNECT_WAY_DEFAULT; // 默认为默认连接方式
    private String relayIp;

    public HomeDataRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/hometv2.0/listBlockByVersionThird.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> ret = new ArrayMap<String, String>();
        ret.put("sdkLevel", CommonUtils.formatSdkLevel());
        ret.put("version", "2");
        ret.put("connectWay", String.valueOf(connectWay));
        return ret;
    }

    @Override
    protected void onPreSent() {
        super.onPreSent();
        // If the default address is reachable, connectWay stays 0 and no lookup is made.
        if (connectMetaServer()) {
            Log.d(TAG, "@get default domain:");
            return;
        }

        HttpDNSParseIpResult result = new HttpDNSParseIpResult(context);
        BaseRequest request = new HttpDNSParseIpRequest(context, result, "www.videoapp.example");
        // Only the first address the lookup returns is tried.
        if (request.send()) {
            String[] ips = result.getIpArr();
            if (ips != null && ips.length > 0) {
                relayIp = ips[0];
                Log.d(TAG, "@get httpdns relay domain:" + relayIp);
                if (CommonUtils.isIpInValid(relayIp)) {
                    HttpUtils.setMetaServerIP(relayIp);
                    // The resolved address counts only if the meta server then answers; if it does
                    // not, connectMetaServer clears it and the local list is tried.
                    if (connectMetaServer()) {
                        connectWay = CONNECT_WAY_HTTPDNS;
                        return;
                    }
                }
            }
        }
        relayIp = getAlternativeIp();
        Log.d(TAG, "@get local relay domain:" + relayIp);
        // Unlike the HTTPDNS path, the random local address is set without another
        // connectMetaServer check, so connectWay becomes 2 whenever isIpInValid accepts it.
        if (CommonUtils.isIpInValid(relayIp)) {
            HttpUtils.setMetaServerIP(relayIp);
            connectWay = CONNECT_WAY_LOCAL;
        }
    }

    /**
     * 验证是否可获取到默认的metalServer地址
     */
    private boolean connectMetaServer() {
        TestMetaServerRequest request = new TestMetaServerRequest(context, new NoRespnseResult(
                context));
        boolean status = request.directSend();
        Log.d(TAG, "@connectMetaServer:" + status);
        // A failed probe clears any meta server IP set earlier, so a rejected address is not left
        // in HttpUtils.
        if (!status)
            HttpUtils.clearMetaServerIP();
        return status;
    }

    private String getAlternativeIp() {
        String ip = null;
        int count = HttpConstants.META_ALTERNATIVE_IPS.length;
        if (count > 0) {
            Random random = new Random();
            // nextInt(count) yields 0 to count-1; with 3 addresses the position is 0, 1 or 2, and
            // an empty list leaves ip null.
            int position = random.nextInt(count);
            ip = HttpConstants.META_ALTERNATIVE_IPS[position];
        }
        
        return ip;
    }
}
