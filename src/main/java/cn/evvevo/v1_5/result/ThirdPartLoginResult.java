/*
 * Maps the JSON body of a third-party login response onto LoginBean with Gson. The parse counts as
 * successful whenever Gson returns an object, which getLoginBean then exposes.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.LoginBean;

import com.google.gson.Gson;

public class ThirdPartLoginResult extends BeeJsonResult {
    private final static String TAG = ThirdPartLoginResult.class.getSimpleName();
    private LoginBean mLoginBean = null;

    public ThirdPartLoginResult(Context context) {
        super(context);
    }

    public LoginBean getLoginBean() {
        return mLoginBean;
    }

    @Override
    protected boolean parseJson(String json) {
        Gson gson = new Gson();
        mLoginBean = gson.fromJson(json, LoginBean.class);
        return mLoginBean != null;
    }

}
