/*
 * Base for JSON responses whose subclasses parse the raw text themselves. parseResponse reads the
 * stream into a string and rejects it when empty. Unless isParseStatusCode is overridden to return
 * false, beeJsonParse must also succeed with a status of 0 before parseJson gets the same string.
 * Status and message land in the inherited statusCode and msg fields, so callers can read them
 * after a rejected response too.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;

/**
 * ClassName: BeeJsonResult.
 */
public abstract class BeeJsonResult extends BaseResult {

    public BeeJsonResult(Context context) {
        super(context);
    }

    /**
     * 解析json数据
     *
     * @param json 待解析的字符串
     * @return true为解析成功，false为解析失败
     */
    protected abstract boolean parseJson(String json);

    /**
     * 是否对返回的状态码进行判断
     *
     * @return true须要判断，false不须要判断
     */
    protected boolean isParseStatusCode() {
        return true;
    }

    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        String json = CommonUtils.parse2string(is);

        // An empty body fails before any JSON parsing.
        if (json.length() < 1)
            return false;

        // With the check on, {"status":0} reaches parseJson, while {"status":2} or text that is
        // not a JSON object returns false.
        if (isParseStatusCode() && !(beeJsonParse(json) && statusCode == 0)) {
            return false;
        } else {
            // 默认直接返回正确与否
            return parseJson(json);
        }
    }

    /**
     * 解析状态码和消息
     *
     * @param jsonHttpResponse 返回的json字符串
     * @return true为解析成功，false为解析失败
     */
    protected boolean beeJsonParse(String jsonHttpResponse) {
        // Only the two top-level keys are read. Status is stored when it is a JSON number and msg
        // when it is a JSON string; any other form leaves the previous values untouched.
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

            return true;

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // False means the text was not valid JSON or its root was not an object.
        return false;
    }

    /**
     * JsonNull is ruled out before the primitive kind is tested.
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
}
