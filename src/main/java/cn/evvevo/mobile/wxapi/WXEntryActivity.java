/*
 * Receives callbacks from the WeChat SDK: creating the activity registers the app id and passes
 * the launching intent to the SDK, and later intents go through the same handling. The SDK then
 * calls onResp. Share responses just close the screen. Auth responses close it too, after a
 * successful one has started a login thread with the returned code.
 */
package cn.evvevo.mobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.service.WXLoginManager;

import com.velbeno.clientcommon.log.FormatDebuger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = WXEntryActivity.class.getSimpleName();
	
	private static final FormatDebuger D = new FormatDebuger(TAG);
	
	public static final String APP_ID = "YOUR_WX_APP_ID";
	
	public static final int WXSceneSession  = 0;//聊天界面    
	public static final int WXSceneTimeline = 1;//朋友圈
	
	private IWXAPI mWXApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.v2_activity_wxentry);
		
		registWXAPI();
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the next getIntent() return this new one; without it
        // the SDK would handle the original launch intent again.
        setIntent(intent);
        
        // mWXApi was created in onCreate through registWXAPI, so it is set by the time a new
        // intent arrives.
        mWXApi.handleIntent(getIntent(), this);
    }
	
	private void registWXAPI() {
        mWXApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // 将应用的appId注册到微信
        mWXApi.registerApp(APP_ID);
        // 处理从微信启动时传入的Intent
        mWXApi.handleIntent(getIntent(), this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		
		
	}
	
	@Override
	public void onResp(BaseResp baseResp) {
		D.debug("onResp...");
		// Responses of any other type leave the activity open.
		if (baseResp instanceof SendMessageToWX.Resp) {
			//分享类型Resp
        	finish();
        } else if (baseResp instanceof SendAuth.Resp) {
        	//登录授权类型Resp
        	SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        	performAuthResp(resp);
        	finish();
        }
		
	}
	
	private void performAuthResp(SendAuth.Resp resp) {
		// Only ERR_OK starts a login; any other error code, such as a cancelled or denied auth,
		// falls through and onResp simply finishes.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			//正常
			WXLoginManager.getInstance(this).newAndStartLoginThread(resp.code);
		}
	}
}
