package com.velbeno.clientcommon;

import android.content.Context;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Result of a BaseRequest. The request calls preProcess, then (after a response) parseResponse
 * and doExtraJob, all on the sending thread.
 */
public abstract class BaseResult {

    protected Context context;
    /** status code carried in the response body */
    protected int statusCode = -1;
    protected String msg;
    /** HTTP code of the last response; 0 when the server was not reached */
    protected int serverCode;
    /** cleared when the request is cancelled; parsers stop once it is false */
    protected volatile boolean parseNeeded = true;

    public BaseResult(Context context) {
        this.context = context;
    }

    /**
     * Runs before anything is sent. Returning true means the result is already complete and the
     * request goes out no further.
     */
    protected boolean preProcess() {
        return false;
    }

    protected abstract boolean parseResponse(InputStream is) throws Exception;

    /**
     * Runs after a successful parse; returning false turns the request into a failure.
     */
    protected boolean doExtraJob() {
        return true;
    }

    /**
     * Called with an HTTP code other than 200/206. Returning true means the cause was dealt with
     * and the request is sent again (within its retry count); false fails the request.
     */
    protected boolean processStatus(int statusCode) throws Exception {
        return false;
    }

    protected void extractCode(XmlPullParser xpp) throws Exception {
        statusCode = Integer.parseInt(xpp.nextText().trim());
    }

    protected void extractMsg(XmlPullParser xpp) throws Exception {
        msg = xpp.nextText();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public int getServerCode() {
        return serverCode;
    }

    public void setServerCode(int serverCode) {
        this.serverCode = serverCode;
    }
}
