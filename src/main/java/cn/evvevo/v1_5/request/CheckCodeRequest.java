/*
 * Fetches a verification code image over HTTPS and reports the result through a Handler instead of
 * a return value. requestCode builds the URL from a timestamp and the caller's nonce, then opens a
 * blocking connection. A 200 response is decoded into a Bitmap wrapped in CodeObj and posted as
 * message 1; any other status posts message 2 with the status in arg1. Network errors propagate as
 * IOException, and the connection is disconnected in every case.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.evvevo.v1_5.util.StringRandUtils;

import com.velbeno.clientcommon.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 检查验证码
 */
public class CheckCodeRequest {

    /**
     * Holder placed in Message.obj for a successful fetch; codeBitmap is the decoded image.
     */
    public static class CodeObj {
        public Bitmap codeBitmap;
    }

    private static final String TAG = "CheckCodeRequest";

    /**
     * Blocks on the network, so it must be called off the main thread. The handler receives the
     * message on its own looper thread.
     */
    public static void requestCode(Context context, Handler mHandler, String code) throws IOException,
            UnknownHostException {
        String codeurl = CommonUtils.fixRequestHttpsUrl("login.service.example", "/user/client/checkCode") + "?time="
                + StringRandUtils.getCustomVodRequestTimestamp(context) + "&nonceStr=" + code;
        Log.d(TAG, "url:" + codeurl);
        URL url = new URL(codeurl);
        // When an exception is thrown, no message is sent and the caller sees the exception
        // instead.
        HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
        try {
        httpUrlConnection.setUseCaches(false);
        // 设置请求内容的类型为序列化
        httpUrlConnection.setRequestProperty("Content-type", "application/x-java-serialized-object");
        // 设置请求方式GET
        httpUrlConnection.setRequestMethod("GET");
        // 设置字符集
        httpUrlConnection.setRequestProperty("Charset", "utf-8");
        // 设置连接超时的时间
        httpUrlConnection.setConnectTimeout(15000);
        // 设置从主机读取数据超时
        httpUrlConnection.setReadTimeout(15000);

        httpUrlConnection.setRequestProperty("Content-Type", "application/json");
        httpUrlConnection.setRequestProperty("Accept", "application/json");

        httpUrlConnection.connect();
        // getResponseCode sends the request and waits for the status line.
        int statusCode = httpUrlConnection.getResponseCode();
        Log.d(TAG, "statusCode:" + statusCode);
        Message msg = Message.obtain();
        if (statusCode == HttpURLConnection.HTTP_OK) {
            CodeObj obj = new CodeObj();
            InputStream inputStream = httpUrlConnection.getInputStream();
            try {
                // decodeStream returns null when the body is not a decodable image, so a message 1
                // can carry a null codeBitmap.
                obj.codeBitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
            msg.what = 1;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        } else {
            // Any non-200 status, such as 404 or 500, ends up here, and the handler can read the
            // status from arg1.
            msg.what = 2;
            msg.arg1 = statusCode;
            mHandler.sendMessage(msg);
        }
        } finally {
            httpUrlConnection.disconnect();
        }
    }
}
