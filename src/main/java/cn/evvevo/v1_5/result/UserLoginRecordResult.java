/*
 * A response wrapper whose parseResponse ignores the stream entirely and always reports failure by
 * returning false.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;

public class UserLoginRecordResult extends BaseResult{

	public UserLoginRecordResult(Context context) {
		super(context);
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		return false;
	}
}
