/*
 * Stores the LoginBean from a register-and-login reply and succeeds only when the base class's
 * getStatusCode() is 0.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.LoginBean;

public class RegisterAndLoginResult extends BaseJsonResult<LoginBean>{
	private static final String TAG = RegisterAndLoginResult.class.getName();
	
	LoginBean mUser;

	public LoginBean getRegisterUser() {
		return mUser;
	}

	public RegisterAndLoginResult(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
    protected boolean parseJsonResponse(LoginBean configs) throws Exception {
		// Kept even when the status is nonzero, so getRegisterUser can return a bean from a failed
		// reply.
		mUser = configs;
		return getStatusCode() == 0;
    }
}
