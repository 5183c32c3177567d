package cn.evvevo.v1_5.response;

import android.content.Context;

import cn.evvevo.v1_5.bean.AccountRecordResult;
import cn.evvevo.v1_5.result.BeeJsonResult;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

/**
 * The points explanation of the account screen: {"status":0,"result":{"recordInfo":{"title",
 * "description","items":[{"name","points","time"}]},"explainData":{"title","groups":[{"title",
 * "content","items":[{"title","content"}]}]}}}. A body without "result" leaves result null.
 */
public class RecordResponse extends BeeJsonResult {

    public AccountRecordResult result;

    public RecordResponse(Context context) {
        super(context);
    }

    @Override
    protected boolean parseJson(String json) {
        result = new Gson().fromJson(new JsonParser().parse(json).getAsJsonObject().get("result"),
                AccountRecordResult.class);
        return true;
    }
}
