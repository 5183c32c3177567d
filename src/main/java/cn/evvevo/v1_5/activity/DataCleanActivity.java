/*
 * Two-step cache cleaner driven by one button and a Handler. The first click starts a rotating
 * scan animation, and after 5 seconds FINISH_SCAN shows the total cache size and re-enables the
 * button. The second click starts a frame animation and walks SWIPE_FOUR through SWIPE_ZERO in 500
 * ms steps, each showing a size from DataCleanManager. FINISH_SWIPE then clears the app data, and
 * APPLICATION_RESTART finishes the tracked activities, relaunches the app and kills the current
 * process. isScan, read in onClick, decides which step a click begins.
 */
package cn.evvevo.v1_5.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.util.DataCleanManager;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.StyledButton;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class DataCleanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes handled by mHandler; SWIPE_FOUR to SWIPE_ZERO count down in order, each one
     * scheduling the next.
     */
    private static final int FINISH_SCAN = 0;
    private static final int SWIPE_FOUR = 1;
    private static final int SWIPE_THREE = 2;
    private static final int SWIPE_TWO = 3;
    private static final int SWIPE_ONE = 4;
    private static final int SWIPE_ZERO = 5;
    private static final int FINISH_SWIPE = 6;
    private static final int APPLICATION_RESTART = 7;

    private StyledTextView mTipsResult1;
    private StyledTextView mTipsResult2;
    private StyledTextView mTipsResult3;
    private StyledTextView mTipsTwo5;
    private StyledTextView mTipsThree;

    private StyledButton mButton;
    private ImageView mScanBg;
    private ImageView mScanView;
    private StyledTextView mTitle;
    /**
     * True until the first click; every later click takes the clean branch.
     */
    private Boolean isScan = true;
    /**
     * Uses the Looper of the thread that creates the activity, the main thread, so its messages
     * may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // An exception in any step is printed and swallowed; the next message is then not
            // sent, so the chain stops at that step.
            try {
                switch (msg.what) {
                    case FINISH_SCAN:
                        // Re-enables the button that onClick disabled and relabels it for the
                        // clean step; isScan is already false, so the next click cleans.
                        mButton.setClickable(true);
                        mButton.setTextColor(getResources().getColor(R.color.white));
                        mButton.setText(getString(R.string.data_clean_start_swipe));
                        mScanBg.setBackgroundResource(R.drawable.v2_data_clean_scan_result_bg);
                        mScanView.clearAnimation();
                        mScanView.setBackgroundResource(R.drawable.transparent);
                        mTipsResult2.setText(DataCleanManager.getTotalCacheSize(mContext));
                        mTipsResult1.setVisibility(View.VISIBLE);
                        mTipsResult2.setVisibility(View.VISIBLE);
                        mTipsResult3.setVisibility(View.VISIBLE);
                        break;

                    // Timeline after the clean click: SWIPE_FOUR at 500 ms, then THREE at 1000,
                    // TWO at 1500, ONE at 2000, ZERO at 2500, FINISH_SWIPE at 3000 and
                    // APPLICATION_RESTART at 4000 ms.
                    case SWIPE_FOUR:
                        mTipsResult2.setText(DataCleanManager.getFourSize(mContext));
                        mHandler.sendEmptyMessageDelayed(SWIPE_THREE, 500);
                        break;
                    case SWIPE_THREE:

                        mTipsResult2.setText(DataCleanManager.getThreeSize(mContext));
                        mHandler.sendEmptyMessageDelayed(SWIPE_TWO, 500);
                        break;
                    case SWIPE_TWO:

                        mTipsResult2.setText(DataCleanManager.getTwoSize(mContext));
                        mHandler.sendEmptyMessageDelayed(SWIPE_ONE, 500);
                        break;

                    case SWIPE_ONE:
                        mTipsResult2.setText(DataCleanManager.getOneSize(mContext));
                        mHandler.sendEmptyMessageDelayed(SWIPE_ZERO, 500);
                        break;

                    case SWIPE_ZERO:
                        mTipsResult2.setText(DataCleanManager.getZeroSize(mContext));
                        mHandler.sendEmptyMessageDelayed(FINISH_SWIPE, 500);
                        break;

                    case FINISH_SWIPE:
                        mScanView.clearAnimation();
                        mScanView.setImageResource(R.drawable.transparent);
                        mScanView.setBackgroundResource(R.drawable.transparent);
                        mScanBg.setBackgroundResource(R.drawable.transparent);
                        // The data is actually removed here, after the countdown animation, not in
                        // the size steps above.
                        DataCleanManager.cleanApplicationData(mContext);
                        mTipsResult2.setTextColor(getResources().getColor(R.color.white_cor));
                        mTipsResult2.setText(R.string.data_clean_sacan_result_finish);
                        new CustomToast(mContext).text(R.string.data_clean_restart_tip).show();
                        // The one-second delay leaves the toast on screen before the process
                        // restarts.
                        mHandler.sendEmptyMessageDelayed(APPLICATION_RESTART, 1000);
                        break;

                    case APPLICATION_RESTART:
                        App appliction=(App)getApplication();
                        // Activities recorded on App are finished when set; null fields are
                        // skipped.
                        if(appliction.mainActivity != null){
                            appliction.mainActivity.finish();
                        }
                        if(appliction.restSettingsActivity != null){
                            appliction.restSettingsActivity.finish();
                        }
                       
                        Intent intent = getPackageManager()
                                .getLaunchIntentForPackage(getPackageName());
                        // Relaunches from the package's launcher intent, then kills this process
                        // so the app starts over with the cleared data.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the switch for every message, including after a caught exception.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_data_clean_layout);
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTipsResult1 = (StyledTextView) findViewById(R.id.data_clean_sacan_result_tip1);
        mTipsResult2 = (StyledTextView) findViewById(R.id.data_clean_sacan_result_tip2);
        mTipsResult3 = (StyledTextView) findViewById(R.id.data_clean_sacan_result_tip3);
        mScanView = (ImageView) findViewById(R.id.data_clean_sacan);
        mScanBg = (ImageView) findViewById(R.id.data_clean_sacan_bg_image);
        mButton = (StyledButton) findViewById(R.id.data_clean_sacan_button);
        mButton.setOnClickListener(this);
        mTitle = (StyledTextView) findViewById(R.id.title1);
        
        mTipsTwo5 = (StyledTextView) findViewById(R.id.data_clean_sacan_tip2_five);
        mTipsThree = (StyledTextView) findViewById(R.id.data_clean_sacan_tip3);
        mTitle.setText(R.string.data_clean_main_title);
        
        String tips2five = getString(R.string.data_clean_sacan_tip2_five);
        String tips3 = getString(R.string.data_clean_sacan_tip3);
        int white = getResources().getColor(R.color.white);
        int hight = getResources().getColor(R.color.hightlight_text_color);
        mTipsTwo5.setText(CommonUtils.genHightlightText(tips2five, 7, 4, white));
        mTipsThree.setText(CommonUtils.genHightlightText(tips3, 20, 15, hight));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void getData() {
    }

    @Override
    public void onRequestSuccess(int taskId, BaseResult baseResult) {
    }

    @Override
    public void onRequestCancel(int taskId) {
    }

    @Override
    public void onClick(View v) {
        if (isScan) {
            /* 开始动画 */
            Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.v2_data_clean_rotate);
            // Linear interpolation keeps the rotation at a steady speed.
            rotateAnimation.setInterpolator(new LinearInterpolator());
            mScanView.startAnimation(rotateAnimation);
            isScan = false;
            // The button stays disabled during the 5 second scan; FINISH_SCAN turns it back on.
            mButton.setClickable(false);
            mButton.setTextColor(getResources().getColor(R.color.week_hot_video));
            mHandler.sendEmptyMessageDelayed(FINISH_SCAN, 5 * 1000);
        } else {
            mScanView.setImageResource(R.drawable.v2_data_clean_swipe_anim_list);
            // The cast requires v2_data_clean_swipe_anim_list to be an animation-list drawable.
            AnimationDrawable animDrawable = (AnimationDrawable) mScanView.getDrawable();
            animDrawable.start();
            // Only the middle result line stays visible, since the countdown steps write into it.
            mTipsResult1.setVisibility(View.GONE);
            mTipsResult3.setVisibility(View.GONE);
            // The button stays disabled from here on; no later step re-enables it before the
            // restart.
            mButton.setClickable(false);
            mButton.setTextColor(getResources().getColor(R.color.week_hot_video));
            mHandler.sendEmptyMessageDelayed(SWIPE_FOUR, 500);
        }

    }
    @Override
    protected void initBackground() {
        // Binds the inherited background field to this layout's view before delegating to the base
        // implementation.
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }
}
