/*
 * Parses an XML account response into a single AccountInfo holding username, level name, total
 * points and current points. Besides filling the object, parseResponse passes every end tag to
 * writeFileSdcardFile. That method appends a timestamped line with the object's toString to a file
 * in the app's files directory. So one response produces one line per closing element, each
 * showing the fields read up to that point.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.AccountInfo;

import com.velbeno.clientcommon.BaseResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * <p>
 * Title: AccountResult.java
 * </p>
 * <p>
 * Description: 用户信息解析类
 * </p>
 */
public class AccountResult extends BaseResult {
    /**
     * 账户信息
     */
    private AccountInfo accountInfo = null;

    public AccountResult(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 账户信息
     * 
     * @return 账户信息
     */
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();

        xpp.setInput(is, "UTF-8");

        int eventType = xpp.getEventType();

        // A fresh object per parse, so values from an earlier response do not carry over. A tag
        // that is absent leaves its field unset.
        accountInfo = new AccountInfo();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                String elementName = xpp.getName();
                if (TextUtils.equals(elementName, "username")) {
                    accountInfo.setUsername(xpp.nextText());
                } else if (TextUtils.equals(elementName, "userLevelName")) {
                    accountInfo.setUserLevelName(xpp.nextText());
                } else if (TextUtils.equals(elementName, "totalPoint")) {
                    // Both point values are stored as raw strings, without numeric parsing.
                    accountInfo.setTotalPoint(xpp.nextText());
                } else if (TextUtils.equals(elementName, "currentPoint")) {
                    accountInfo.setCurrentPoint(xpp.nextText());
                }
                break;
            case XmlPullParser.END_TAG:
                xpp.getName();
                // Runs on every end tag, including those of ignored elements. An IOException from
                // opening the file propagates out of parseResponse.
                writeFileSdcardFile(accountInfo.toString());
            }
            eventType = xpp.next();
        }

        return true;
    }

    /**
     * Formats the current time, prefixes it to text and appends the line as bytes in the platform
     * default charset. Opening with append set to true keeps earlier lines, and the finally block
     * closes the stream even when the write fails.
     */
    public void writeFileSdcardFile(String text) throws IOException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String time = formatter.format(curDate);
        time = "At:" + time + "--->" + text + "\r\n";

        File fileDir = context.getFilesDir();
        File targetFile = new File(fileDir, "accountinforesult.txt");
        FileOutputStream fout = new FileOutputStream(targetFile, true);// 以追加方式写文件
        try {
            byte[] bytes = time.getBytes();
            fout.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            fout.close();
        }
    }

    @SuppressWarnings("unused")
    private void Is2String(InputStream is) {
        Scanner s = new Scanner(is, "UTF-8");
        String out = s.useDelimiter("\\A").next();
        Log.d("AccountResult", out);
        s.close();
    }
}
