package cn.evvevo.v1_5;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.net.ProxySelector;

/**
 * The host's part: Android's copy of the Apache client (org.apache.http.legacy) routes its DefaultHttpClient through the
 * system's proxy settings, which the served httpclient 4.5 does not; under Robolectric it does so here too.
 */
@Implements(AbstractHttpClient.class)
public class ShadowAbstractHttpClient {

    @RealObject
    private AbstractHttpClient real;

    @Implementation
    protected HttpRoutePlanner createHttpRoutePlanner() {
        return new ProxySelectorRoutePlanner(real.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault());
    }
}
