/*
 * Common base for this package's requests. Each of the three constructors passes its arguments to
 * BaseRequest and then calls setNeedToken(true), so token use is on whatever the passport flags
 * are.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;

/**
 * 添加X-Kds-DeviceType:phone头字段的Request
 * 
 */
public abstract class MobileBaseRequest extends BaseRequest {

    public MobileBaseRequest(Context context, BaseResult result) {
        super(context, result);
        // setNeedToken runs after super, so it takes effect over any token setting made during the
        // base constructor.
        setNeedToken(true);
    }
    
	public MobileBaseRequest(Context context, BaseResult result, boolean needPassport) {
		super(context, result, needPassport);
		setNeedToken(true);
	}
	
	public MobileBaseRequest(Context context, BaseResult result, boolean needPassport, boolean needManualRegister) {
		super(context, result, needPassport, needManualRegister);
		setNeedToken(true);
	}

    @Override
    protected final ArrayMap<String, String> getHeaders() {
		ArrayMap<String, String> m = new ArrayMap<String, String>();
		m.put("X-Kds-DeviceType", "phone");
		return m;
	}
}
