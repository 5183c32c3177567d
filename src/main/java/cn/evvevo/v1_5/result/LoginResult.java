/*
 * Keeps the parsed LoginBean and reports success only when the bean's own status is 0.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.LoginBean;

public class LoginResult extends BaseJsonResult<LoginBean> {
	static private final String TAG = LoginResult.class.getName();

	LoginBean bean;
	
	public LoginBean getLoginBean() {
		return bean;
	}

	public LoginResult(Context context) {
		super(context);
		this.context = context;
	}


	@Override
    protected boolean parseJsonResponse(LoginBean configs) throws Exception {
		// Stored before the status check, so getLoginBean returns the bean even after a failed
		// login.
		bean = configs;
		
		return configs.getStatus() == 0;
    }
}
