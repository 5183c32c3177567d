/*
 * Shows the member points rules as a web page in a full-screen WebView placed under the title bar.
 * initUI builds the URL, adds a RuleWebView sized to the display, configures its settings and
 * loads the page. The WebViewClient then switches among the loading indicator, the error layout
 * and a fade-in of the page. RuleWebView clips its own drawing to the area below the title bar, so
 * page content does not paint over it. The menu key reloads the same URL, and resume and pause
 * report page start and end to the analytics agent.
 */
package cn.evvevo.v1_5.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.util.HttpConstants;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @className cn.evvevo.v1_5.activity.MemberPointRuleActivity
 * @Description 会员规则页
 */
public class MemberPointRuleActivity extends BaseActivity{
    private static final String TAG = MemberPointRuleActivity.class.getSimpleName();
    private WebView mWebView = null;

    /**
     * Built once by initURL at the start of initUI; both the first load and the menu-key reload
     * use it, so it must be set before either.
     */
    private String URL = null;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.v2_activity_member_point_rule);
    }

    @Override
    protected void initUI() {
        super.initUI();
        initURL();
        mTitleLayout.setVisibility(View.VISIBLE);
        setMainTitle(R.string.account_point_rule);

        DisplayMetrics dm=getResources().getDisplayMetrics();
        // Added at the display's full width and height in pixels, so the view covers the whole
        // screen; the title bar is raised below and RuleWebView clips the overlapping strip.
        mWebView = new RuleWebView(this);
        final WebSettings webSettings;

        ((ViewGroup)findViewById(R.id.member_root)).addView(mWebView,
                dm.widthPixels, dm.heightPixels);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.clearCache(true);
        webSettings = mWebView.getSettings();
        // A transparent color and no background drawable let the activity background show through
        // while the page loads or is hidden.
        mWebView.setBackgroundColor(0x00000000);
        mWebView.setBackgroundResource(0);
        mWebView.bringToFront();
        // The title bar is raised after the WebView so it stays on top of the full-screen view.
        mTitleLayout.bringToFront();

        // Below API 19 the page is reflowed into a single column; from 19 on, a wide viewport with
        // overview mode scales the page to fit the screen width. Each setting is written only when
        // it is not already set.
        if (Build.VERSION.SDK_INT < 19) {
            if (!webSettings.getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!webSettings.getLoadWithOverviewMode()) {
                webSettings.setLoadWithOverviewMode(true);
            }
            if (!webSettings.getUseWideViewPort()) {
                webSettings.setUseWideViewPort(true);
            }
        }

        mWebView.setWebViewClient(new WebViewClient() {
            // Cleared in onPageStarted, set in onReceivedError and read in onPageFinished, so a
            // failed load keeps the error layout instead of fading in the broken page.
            private boolean mPageError = false;

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                mPageError = false;

                mLoadingPb.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (mPageError) {
                    return;
                }
                // Alpha is zeroed before the view is made visible, so it does not flash at full
                // opacity before the animator starts.
                mWebView.setAlpha(0.0f);
                mWebView.setVisibility(View.VISIBLE);
                alphaAnimatDisplay(mWebView);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "olympic scoreboard onReceivedError, url: " + failingUrl);
                mPageError = true;

                mLoadingPb.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mWebView.setVisibility(View.INVISIBLE);
            }
        });
        mWebView.loadUrl(URL);
    }

    private void initURL() {
        URL = CommonUtils.fixRequestUrl("www01.videoservice.example", HttpConstants.ACTION_USER_POINT);
    }

    @Override
    protected void initBackground(){
        mBackgroundDrawee = (SimpleDraweeView)findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result ;
        // Only key-down events are inspected; key-up and other actions go to the default dispatch,
        // so one menu press reloads only once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            result = super.dispatchKeyEvent(event);
        } else {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU :
                    mWebView.loadUrl(URL);
                    result =  true;
                    break;
                default:
                    result =  super.dispatchKeyEvent(event);
            }
        }
        return result;
    }

    @Override
    public void onRequestSuccess(int requestId, BaseResult data) {

    }

    @Override
    public void onRequestCancel(int requestId) {

    }

    @Override
    protected void getData() {

    }

    /**
     * Fades the view from 0.35 to full opacity over 660 ms, slowing toward the end. The loading
     * indicator stays visible during the fade and is hidden when the animation ends.
     */
    private void alphaAnimatDisplay(View target) {
        ObjectAnimator alphaAnima = ObjectAnimator.ofFloat(target, "alpha", 0.35f, 1.0f);
        alphaAnima.setDuration(660);
        alphaAnima.setInterpolator(new DecelerateInterpolator());
        alphaAnima.setRepeatCount(0);
        alphaAnima.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mLoadingPb.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnima.start();
    }

    private class RuleWebView extends WebView{
        /**
         * Screen y of the top of the drawable area: the bottom of the title bar plus a margin,
         * recomputed on each measure pass.
         */
        private int y0 = 0;
        private int w = 0;
        private int h = 0;
        public RuleWebView(Context context) {
            super(context);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int[] wzLocation = new int[2];
            mTitleLayout.getLocationOnScreen(wzLocation);
            // Integer division gives a margin only when the longer screen side is at least 1920:
            // 1920 gives 1920/1920*20 = 20, 1280 gives 0*20 = 0, and 3840 gives 40.
            y0 = wzLocation[1] + mTitleLayout.getHeight()
                    + (Math.max(w, h) / 1920 * 20);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Log.d("121", "onDraw...");
            int i = canvas.save();
            // The clip rectangle is shifted by the scroll offsets because the canvas is in content
            // coordinates; without that, scrolling would move the clip off the strip below the
            // title bar. The saved state is restored afterwards so the clip does not outlast this
            // draw.
            canvas.clipRect(getScrollX() + 0, y0 + getScrollY(), w
                    + getScrollX(), h + getScrollY());
            super.onDraw(canvas);
            canvas.restoreToCount(i);
        }
    }
}
