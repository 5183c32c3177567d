/*
 * Base for JSON responses. parseResponse reads the whole stream into a string, appends it to a log
 * file, optionally checks the top-level status and msg, then uses Gson to turn the string into the
 * subclass's type argument T and passes that object to parseJsonResponse. The check, done by
 * beeJsonParse, stores status and msg into the inherited statusCode and msg fields, and the
 * response is rejected unless status is 0. Subclasses may override isParseStatusCode to skip the
 * check. They must extend BaseJsonResult directly with a concrete T, or the reflection step cannot
 * find the class.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.util.Log;

import cn.evvevo.v1_5.bean.BaseJsonData;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述: 从返回的http报文流解析Json
 *
 * @name: BaseJsonResult.java
 */
public abstract class BaseJsonResult<T extends BaseJsonData> extends BaseResult {

    public BaseJsonResult(Context context) {
        super(context);
    }

    /**
     * 子类实现此方法，从而得到具体的字段
     *
     * @param data 反解析的内容
     * @return true为解析成功，false为解析失败
     */
    protected abstract boolean parseJsonResponse(T data) throws Exception;

    /**
     * 是否对返回的状态码进行判断
     *
     * @return true须要判断，false不须要判断
     */
    protected boolean isParseStatusCode() {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        T baseJsonData;
        String json = CommonUtils.parse2string(is);
        // Logging happens before the emptiness check, so even an empty response is written out.
        writeFileSdcardFile(json);
        Log.d("BaseJsonResult", "json:" + json);
        if (json.length() < 1)
            return false;
        // Example: with the check on, {"status":1,"msg":"x"} is valid JSON, so beeJsonParse
        // returns true. But statusCode is 1, so the method returns false without calling the
        // subclass. A JSON array or malformed text makes beeJsonParse itself return false.
        if (isParseStatusCode() && !(beeJsonParse(json) && statusCode == 0)) {
            return false;
        } else {
            Gson gson = new Gson();
            // 注意此处使用getGenericSuperclass，而不是getGenericInterfaces
            Class<T> clazz = (Class<T>) ((ParameterizedType) getClass()
                    .getGenericSuperclass()).getActualTypeArguments()[0];

            // Gson fills only the fields of T that match JSON keys. The result can be null, and
            // parseJsonResponse receives it as is, so implementations must accept null.
            baseJsonData = gson.fromJson(json, clazz);
            if (baseJsonData != null)
                Log.d("BaseJsonResult", clazz + " msg:" + baseJsonData.getMsg());
        }

        // 默认直接返回正确与否
        return parseJsonResponse(baseJsonData);
    }

    /**
     * 解析状态码和消息
     *
     * @param jsonHttpResponse 返回的json字符串
     * @return true为解析成功，false为解析失败
     */
    protected boolean beeJsonParse(String jsonHttpResponse) {
        // Parses the string into a tree only to read the two top-level keys. Status is taken only
        // when it is a JSON number and msg only when it is a JSON string; otherwise the inherited
        // fields keep their previous values.
        try {
            JsonParser parser = new JsonParser();
            JsonElement relement = parser.parse(jsonHttpResponse);
            JsonObject robject = relement.getAsJsonObject();
            JsonElement je = null;

            if (robject.has("status")) {
                je = robject.get("status");
                if (isPrimitiveNumber(je))
                    statusCode = je.getAsInt();

            }

            if (robject.has("msg")) {
                je = robject.get("msg");
                if (isPrimitiveString(je))
                    msg = je.getAsString();
            }

            // True only says the text was a JSON object; callers still have to inspect statusCode.
            return true;

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Reached when the root is not an object or the text is not valid JSON.
        return false;
    }

    /**
     * A JSON null is ruled out before the primitive kind is tested. The three helpers differ only
     * in the kind they accept.
     */
    protected boolean isPrimitiveNumber(JsonElement je) {

        if (!je.isJsonNull() && je.isJsonPrimitive()) {
            return je.getAsJsonPrimitive().isNumber();
        }
        return false;
    }

    protected boolean isPrimitiveString(JsonElement je) {

        if (!je.isJsonNull() && je.isJsonPrimitive()) {
            return je.getAsJsonPrimitive().isString();
        }
        return false;
    }

    protected boolean isPrimitiveBoolean(JsonElement je) {

        if (!je.isJsonNull() && je.isJsonPrimitive()) {
            return je.getAsJsonPrimitive().isBoolean();
        }
        return false;
    }
    /**
     * Appends one timestamped line to a file in the app's files directory, opening and closing it
     * on each call. Close failures are only printed, so the method throws only when the file
     * cannot be opened.
     */
    public void writeFileSdcardFile(String text) throws IOException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String time = formatter.format(curDate);
        time = "At:" + time + "-> " + text + "\r\n";

        File fileDir = context.getFilesDir();
        File targetFile = new File(fileDir, "jsonresult.txt");
        FileOutputStream fout = new FileOutputStream(targetFile, true);// 以追加方式写文件
        try {
            byte[] bytes = time.getBytes();
            fout.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
