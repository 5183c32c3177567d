/*
 * Keeps the BaseJsonData already decoded by BaseJsonResult, reports success, and returns it
 * through getData.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.BaseJsonData;

/**
 * 一般的Json返回值
 */
public class SimpleJsonResult extends BaseJsonResult<BaseJsonData> {

	private BaseJsonData data;
	/**
	 * 获取返回数据
	 */
	public BaseJsonData getData() {
		return data;
	}

	public SimpleJsonResult(Context context) {
		super(context);
	}

	@Override
	protected boolean parseJsonResponse(BaseJsonData data) throws Exception {
		// Stored unchanged; getData returns null until a parse has run.
		this.data =data;
		return true;
	}

}
