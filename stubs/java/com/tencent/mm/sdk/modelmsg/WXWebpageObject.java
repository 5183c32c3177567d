// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelmsg.WXWebpageObject): the web page a
// shared message points to.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
