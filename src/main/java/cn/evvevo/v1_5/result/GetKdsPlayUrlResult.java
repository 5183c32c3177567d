/*
 * Treats the call as successful whenever a response stream exists, without reading its content. A
 * null stream logs an error and reports failure.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

public class GetKdsPlayUrlResult extends CustomVodResult {
	public GetKdsPlayUrlResult(Context context) {
		super(context);
	}

	/**
	 * 此处因为返回的数据是一个xml文件，该接口不需要用到该xml文件中的数据，所以在parseResponse函数中， 只是简单得将InputStream
	 * is 的值进行判断，如果返回值不为null，则认为该接口调用成功。否则提示请求失败.
	 */
	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		if (is == null) {
			Log.e("GetKdsPlayUrlResult", "kds authentication fails");
		}
		return is != null;
	}
}
