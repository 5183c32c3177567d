/*
 * Resolves a domain name to IP addresses over HTTP by sending a GET to a fixed address with the
 * domain as the dn parameter; HomeDataRequest uses it to find a meta server address.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;

public class HttpDNSParseIpRequest extends MobileBaseRequest {
    private static final String URL = "http://119.29.29.29/d";
    private String domain;

    public HttpDNSParseIpRequest(Context context, BaseResult result, String domain) {
        super(context, result);
        this.domain = domain;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // A fixed plain-HTTP URL; the HttpUtils host is not consulted.
        return URL;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("dn", domain);
        return map;
    }

}
