/*
 * Succeeds only when the base class's statusCode is 0; the parsed bean itself is ignored.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.BaseJsonData;

public class ModifyPwdResult extends BaseJsonResult<BaseJsonData> {
	static private final String TAG = ModifyPwdResult.class.getName();
	
	public ModifyPwdResult(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected boolean parseJsonResponse(BaseJsonData bean) throws Exception {
		return statusCode == 0;
	}
}
