/*
 * Shows two image buttons that share one fixed web page card to WeChat, either into a chat or onto
 * the timeline. onCreate sets the layout and creates and registers mWxApi, the API object the
 * whole click path then uses. A click first passes through isWXAppInstalledAndSupported, which
 * shows a toast and stops the share when WeChat is missing or too old. Otherwise wechatShare
 * builds a message with a title, a description and a thumbnail, and sends it with the scene value
 * that the click chose.
 */
package cn.evvevo.v1_5.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.util.WXUtil;
import cn.evvevo.v1_5.widget.CustomToast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class WXShareActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String APP_ID = "YOUR_WX_APP_ID";
	/**
	 * These values are passed unchanged as req.scene: 0 targets a chat session and 1 targets the
	 * timeline, as onClick selects.
	 */
	public static final int WX_SCENE_SESSION = 0; 
    public static final int WX_SCENE_TIME_LINE = 1;
    
	private ImageView mFriend;
	private ImageView mMoments;
    private IWXAPI mWxApi;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_weixin_share);
		registWXAPI();
        getData();
	}
    
    private void registWXAPI() {
    	// The third argument turns on the SDK's signature check, and registerApp has to run before
    	// sendReq can reach WeChat.
    	mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
    	mWxApi.registerApp(APP_ID);
	}


    
    @Override
    protected void initUI() {
    	super.initUI();
		mTitleLayout.setVisibility(View.VISIBLE);
		setMainTitle(R.string.wechat_share_title);
		mFriend = (ImageView)findViewById(R.id.wechat_share_friend);
		mFriend.setOnClickListener(this);
		mMoments = (ImageView)findViewById(R.id.wechat_share_moments);
		mMoments.setOnClickListener(this);
    }
    
    @Override
    protected void getData() {
    }
    
    @Override
    protected void fillData() {
        super.fillData();
    }

	@Override
	public void onRequestSuccess(int requestType, BaseResult result) {
    }

	@Override
	public void onRequestCancel(int requestType) {
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		// The analytics resume and pause calls are paired so that each visible period counts as
		// one page session.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void initBackground() {
        mBackgroundDrawee = (SimpleDraweeView)findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.wechat_share_friend:
			// The check runs on every click, so installing WeChat while this screen is open takes
			// effect on the next tap.
			if (isWXAppInstalledAndSupported(mContext, mWxApi)) {
				wechatShare(WX_SCENE_SESSION);
			}
			break;
		case R.id.wechat_share_moments:
			if (isWXAppInstalledAndSupported(mContext, mWxApi)) {
				wechatShare(WX_SCENE_TIME_LINE);
			}
			break;
		default:
			break;
		}
		
	}

	private void wechatShare(int WXScene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://video.example/mobile.htm";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getString(R.string.wechat_share_webpage_message_title);
		msg.description = getString(R.string.wechat_share_webpage_message_description);
		// The logo is decoded again on each share, and WXUtil turns it into the byte array that
		// the message carries as its thumbnail.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo_right_angle);
		msg.thumbData = WXUtil.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the type followed by the current milliseconds, so a share at 1234
		// ms gets "webpage1234", which separates it from earlier requests.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = WXScene;
		mWxApi.sendReq(req);
	}

	/**
	 * This method takes the API object as a parameter so it can stay static. The && stops early,
	 * so isWXAppSupportAPI is only asked when WeChat is installed.
	 */
	private static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
        boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
                && api.isWXAppSupportAPI();
        if(false == sIsWXAppInstalledAndSupported){
        	new CustomToast(context).text(R.string.wechat_share_wx_uninstall).show();
        }

        return sIsWXAppInstalledAndSupported;
    }

	private String buildTransaction(final String type) {
		// A null type gives just the millisecond count, for example "1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	

}
