/*
 * Accepts any response: parseResponse never reads the stream and always reports success.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;

public class NoRespnseResult extends BaseResult {

	public NoRespnseResult(Context context) {
		super(context);
	}

	@Override
	protected boolean parseResponse(InputStream input) throws Exception {
		return true;
	}

}
