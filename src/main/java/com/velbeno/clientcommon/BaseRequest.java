package com.velbeno.clientcommon;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.velbeno.clientcommon.admin.AdminDbHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * An HTTP request whose response is handed to a BaseResult. directSend() runs on the calling
 * thread; HttpTask runs send() on a TaskDispatcher worker.
 */
public abstract class BaseRequest {

    private static final String TAG = "BaseRequest";
    private static final String PARAM_TOKEN = "token";

    public enum RequestType {
        GET, POST
    }

    protected Context context;
    protected BaseResult result;
    /** the url as returned by getUrl() for the current send */
    protected String url;
    /** segments given through setUrlSegment */
    protected ArrayMap<String, String> pathSegments;
    protected TaskDispatcher dispatcher;
    protected boolean needPassport;
    protected boolean needManualRegister;
    protected int retryTimes = 3;

    private boolean needToken;
    private String finalUrl;
    private ArrayMap<String, String> segments;
    private boolean segmentsInBody;

    public BaseRequest(Context context, BaseResult result) {
        this(context, result, false);
    }

    public BaseRequest(Context context, BaseResult result, boolean needPassport) {
        this(context, result, needPassport, false);
    }

    /**
     * needPassport adds the stored passport to the segments; with needManualRegister as well, the
     * request is not sent while no passport is stored.
     */
    public BaseRequest(Context context, BaseResult result, boolean needPassport,
            boolean needManualRegister) {
        this.context = context;
        this.result = result;
        this.needPassport = needPassport;
        this.needManualRegister = needManualRegister;
    }

    protected abstract RequestType getMethod();

    protected abstract String getUrl();

    protected abstract ArrayMap<String, String> appendUrlSegment();

    protected ArrayMap<String, String> getHeaders() {
        return null;
    }

    protected ArrayMap<String, String> constructCustomSegments() {
        return null;
    }

    /**
     * POST body. By default the segments, form-encoded; a subclass returning its own bytes gets
     * the segments on the query string instead.
     */
    protected byte[] composePostData() {
        segmentsInBody = true;
        String form = encodeSegments(segments);
        try {
            return form.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return form.getBytes();
        }
    }

    protected void preSent() {
    }

    protected void onPreSent() {
    }

    protected void postSent() {
    }

    protected void onSentError() {
    }

    public void setNeedToken(boolean needToken) {
        this.needToken = needToken;
    }

    public void setUrlSegment(ArrayMap<String, String> urlSegment) {
        this.pathSegments = urlSegment;
    }

    /**
     * With a dispatcher set, send() runs the request on that dispatcher's workers.
     */
    public void setDispatcher(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public BaseResult getResult() {
        return result;
    }

    /**
     * The address the response finally came from (after redirects), or null before a response.
     */
    public String getFinalUrl() {
        return finalUrl;
    }

    public void cancel() {
        result.parseNeeded = false;
    }

    public boolean isAlive() {
        return result.parseNeeded;
    }

    /**
     * Without a dispatcher this is directSend(). With one, the request is queued on the
     * dispatcher's workers and true means it was queued.
     */
    public boolean send() {
        if (dispatcher == null) {
            return directSend();
        }
        dispatcher.runInPool(new Runnable() {
            @Override
            public void run() {
                directSend();
            }
        });
        return true;
    }

    /**
     * Sends and parses on the calling thread. A failed HTTP status is sent again (up to
     * retryTimes attempts), with fresh segments, only while the result's processStatus asks for it.
     */
    public boolean directSend() {
        boolean ret = false;
        HttpURLConnection conn = null;
        InputStream is = null;
        result.setServerCode(0);
        finalUrl = null;
        try {
            if (result.preProcess()) {
                return true;
            }
            preSent();
            onPreSent();
            url = getUrl();
            if (CommonUtils.isStringInvalid(url)) {
                Log.w(TAG, getClass().getSimpleName() + ": no url, not sent");
            } else if (collectSegments()) {
                int count = 0;
                while (isAlive() && is == null && count < retryTimes) {
                    count++;
                    conn = connect();
                    int code = conn.getResponseCode();
                    result.setServerCode(code);
                    finalUrl = conn.getURL().toString();
                    Log.d(TAG, "<- " + code + " " + finalUrl);
                    if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL
                            || code == HttpURLConnection.HTTP_MOVED_TEMP
                            || code == HttpURLConnection.HTTP_MOVED_PERM) {
                        String location = conn.getHeaderField("Location");
                        if (location != null) {
                            finalUrl = new URL(conn.getURL(), location).toString();
                        }
                        is = conn.getInputStream();
                        String encoding = conn.getHeaderField("Content-Encoding");
                        if (is != null && encoding != null && encoding.contains("gzip")) {
                            is = InternalUtils.unZIP(is);
                        }
                    } else {
                        CommonUtils.closeConnection(conn);
                        conn = null;
                        if (!result.processStatus(code)) {
                            break;
                        }
                        // sent again with its segments made anew (a renewed key signs it afresh)
                        collectSegments();
                    }
                }
                if (is != null && isAlive()) {
                    ret = result.parseResponse(is) && result.doExtraJob();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, getClass().getSimpleName() + " " + url, e);
            ret = false;
        } finally {
            CommonUtils.silentClose(is);
            CommonUtils.closeConnection(conn);
        }
        if (ret) {
            postSent();
        } else {
            onSentError();
        }
        return ret;
    }

    /**
     * Gathers the subclass segments, the custom ones and the common token/passport. Returns false
     * when a passport is required but none is stored.
     */
    private boolean collectSegments() {
        segments = new ArrayMap<String, String>();
        ArrayMap<String, String> own = appendUrlSegment();
        if (own != null) {
            segments.putAll((Map<String, String>) own);
        }
        ArrayMap<String, String> custom = constructCustomSegments();
        if (custom != null) {
            segments.putAll((Map<String, String>) custom);
        }
        if (needToken && !segments.containsKey(PARAM_TOKEN)) {
            String token = TokenUtils.getToken(context);
            if (!CommonUtils.isStringInvalid(token)) {
                segments.put(PARAM_TOKEN, token);
            }
        }
        if (needPassport && !segments.containsKey(CommonConstants.REQ_PARAM_PASSPORT)) {
            String passport = AdminDbHelper.getInstance(context).getPassport();
            if (!CommonUtils.isStringInvalid(passport)) {
                segments.put(CommonConstants.REQ_PARAM_PASSPORT, passport);
            } else if (needManualRegister) {
                Log.w(TAG, getClass().getSimpleName() + ": no passport, register first");
                return false;
            }
        }
        return true;
    }

    private HttpURLConnection connect() throws Exception {
        boolean post = getMethod() == RequestType.POST;
        byte[] body = null;
        segmentsInBody = false;
        if (post) {
            body = composePostData();
        }
        String target = url;
        if (!segmentsInBody && !segments.isEmpty()) {
            target += (target.indexOf('?') < 0 ? "?" : "&") + encodeSegments(segments);
        }
        URL u = new URL(target);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(20000);
        conn.setUseCaches(false);
        conn.setRequestMethod(post ? "POST" : "GET");
        setCommonHeaders(conn);
        // the login token also goes in a header, so it still reaches the server where a request's
        // own "token" segment (a checksum) takes its place in the query
        if (needToken && !CommonUtils.isStringInvalid(TokenUtils.getToken(context))) {
            conn.setRequestProperty("X-Kds-Token", TokenUtils.getToken(context));
        }
        ArrayMap<String, String> headers = getHeaders();
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                conn.setRequestProperty(headers.keyAt(i), headers.valueAt(i));
            }
        }
        Log.d(TAG, "-> " + (post ? "POST " : "GET ") + target);
        if (post) {
            if (conn.getRequestProperty("Content-Type") == null) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            try {
                if (body != null) {
                    os.write(body);
                }
                os.flush();
            } finally {
                CommonUtils.silentClose(os);
            }
        }
        return conn;
    }

    private void setCommonHeaders(HttpURLConnection conn) {
        String name = InternalUtils.obtainClientName(context);
        String pkg = InternalUtils.obtainClientPackage(context);
        String version = InternalUtils.obtainClientVersion(context);
        conn.setRequestProperty("User-Agent", InternalUtils.constructUA("kds", name, pkg,
                version, CommonUtils.getDevModel()));
        conn.setRequestProperty("X-Kds-name", name);
        conn.setRequestProperty("X-Kds-pkg", pkg);
        conn.setRequestProperty("X-Kds-Ver", version);
        conn.setRequestProperty("X-Kds-channel", InternalUtils.obtainChannel(context));
        conn.setRequestProperty("Accept-Encoding", "gzip");
    }

    private static String encodeSegments(ArrayMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        for (int i = 0; i < map.size(); i++) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = map.valueAt(i);
            try {
                sb.append(URLEncoder.encode(map.keyAt(i), "UTF-8")).append('=')
                        .append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(map.keyAt(i)).append('=').append(value);
            }
        }
        return sb.toString();
    }
}
