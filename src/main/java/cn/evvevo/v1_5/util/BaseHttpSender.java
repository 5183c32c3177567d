/*
 * Runs one form-encoded HTTP exchange whose details are filled in by subclasses: the URL, the
 * method, the parameters and how the response is parsed. send() opens the connection and writes
 * the body that fillParameter builds from getParameter as UTF-8. It then passes the response
 * stream to parseResponse. The result is parseResponse's value, or false when the URL is malformed
 * or any I/O step fails.
 */
package cn.evvevo.v1_5.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

/**
 * 这里对http连接发送返回的数据。
 */
public abstract class BaseHttpSender {

    /**
     * ret stays false unless parseResponse returns normally, so any caught exception yields false.
     * Once the connection is open, the finally block disconnects it on every path.
     */
    public boolean send() {
        HttpURLConnection c = null;
        boolean ret = false;
        try {
            URL url = new URL(getUrl());
            c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod(getRequestMethod());
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setUseCaches (false);
            c.setDoOutput(true);

            //fill the header.
            String requestString = fillParameter(c);

            DataOutputStream wr = new DataOutputStream(c.getOutputStream());
            wr.write(requestString.getBytes(Charset.forName("UTF-8")));
            wr.close();

            //get response data.
            InputStream is = c.getInputStream();
            // If parseResponse throws an IOException, ret keeps false and the stream is not closed
            // here; disconnect in finally still runs.
            ret = parseResponse(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
        return ret;
    }

    /**
     * Joins the entries as key=value with "&" between them and none before the first, in the map's
     * iteration order. For example {a=1, b=2} gives "a=1&b=2". A null map gives an empty body with
     * Content-Length 0.
     */
    private String fillParameter(HttpURLConnection c) {
        int i = 0;
        StringBuilder sb = new StringBuilder();
        Map<String, String> params = getParameter();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (i > 0) {
                    sb.append("&");
                }
                sb.append(e.getKey());
                sb.append("=");
                sb.append(e.getValue());
                i++;
            }
        }
        // set posting parameter length
        int postParamLen = sb.toString().getBytes(Charset.forName("UTF-8")).length;
        c.setRequestProperty("Content-Length", Integer.toString(postParamLen));
        return sb.toString();
    }

    /**
     * get the posting url
     * @return the url.
     */
    public abstract String getUrl();

    /**
     * get the request method.
     * @return the method string.
     */
    public abstract String getRequestMethod();

    /**
     * get the posting parameter.
     * @return the parameter.
     */
    public abstract Map<String, String> getParameter();

    /**
     * get response parameter.
     * @param s the response.
     * @return the parsing result.
     */
    public abstract boolean parseResponse(InputStream s) throws IOException;
}
