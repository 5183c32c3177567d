/*
 * Settings hub made of four block views that share one FlowView. Each block is given the FlowView
 * and this activity as its click listener, and onClick opens the matching sub-screen by view id.
 * The application object holds a reference to the live instance, set in onCreate and cleared in
 * onDestroy. mOnMoveToListener forwards move requests to the same FlowView.
 */
package cn.evvevo.v1_5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.callback.OnMoveToListener;
import cn.evvevo.v1_5.widget.FlowView;
import cn.evvevo.v1_5.widget.RestSettingBlockView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.umeng.analytics.MobclickAgent;

public class RestSettingsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RestSettingsActivity";

    private FlowView mFlowView = null;
    private TextView mTvMainTitle = null;

    private RestSettingBlockView mViewSetBackground = null;
    private RestSettingBlockView mViewMediaDownload = null;
    private RestSettingBlockView mViewCleanCache = null;
    private RestSettingBlockView mViewFeedback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_rest_settings);
        // The App keeps a reference to this activity. It is cleared in onDestroy if it still points
        // to this instance.
        App.getInstance().restSettingsActivity = this;
        // initUI is called here directly after the layout is set, because its findViewById calls
        // need the inflated content.
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTitleLayout.setVisibility(View.VISIBLE);

        mTvMainTitle = (TextView) findViewById(R.id.main_title);
        mTvMainTitle.setText(R.string.rest_settings_title);
        mFlowView = (FlowView) findViewById(R.id.flow_view);

        mViewSetBackground = (RestSettingBlockView) findViewById(R.id.blview_setting_app_background);
        // onClick opens VideoDownloadSettingActivity for the media_download block.
        mViewMediaDownload = (RestSettingBlockView) findViewById(R.id.blview_setting_media_download);
        mViewCleanCache = (RestSettingBlockView) findViewById(R.id.blview_setting_clean_cache);
        mViewFeedback = (RestSettingBlockView) findViewById(R.id.blview_setting_feedback);

        mTvMainTitle.setOnClickListener(this);

        // Grouping the blocks gives each one the same FlowView and listener in one loop. A new
        // block must be added to this array to get the same setup.
        RestSettingBlockView[] views = new RestSettingBlockView[] { mViewSetBackground,
                mViewMediaDownload, mViewCleanCache, mViewFeedback };
        for (RestSettingBlockView l : views) {
            l.setFlowView(mFlowView);
            l.setOnClickListener(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // The identity check before clearing keeps the reference intact if a newer instance has
        // already replaced it before this one is destroyed.
        if (App.getInstance().restSettingsActivity == this) {
            App.getInstance().restSettingsActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {

    }

    @Override
    public void onRequestCancel(int id) {

    }

    @Override
    protected void getData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title works as a back control and finishes the activity. The other matched ids each
        // start their own settings screen.
        if (id == R.id.main_title) {
            finish();
        } else if (id == R.id.blview_setting_clean_cache) {
            startActivity(new Intent(mContext, DataCleanActivity.class));
        } else if (id == R.id.blview_setting_media_download) {
            startActivity(new Intent(mContext, VideoDownloadSettingActivity.class));
        }else if (id==R.id.blview_setting_app_background){
            startActivity(new Intent(mContext,BackgroundSettingActivity.class));
        }
    }

    @Override
    protected void initBackground() {
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

    /**
     * Public so other code can pass moves into the FlowView. It passes the target view, scale,
     * offsets and smooth flag through unchanged.
     */
    public OnMoveToListener mOnMoveToListener = new OnMoveToListener() {
        @Override
        public void onMoveTo(View view,
                             float scale, int offsetX, int offsetY,
                             boolean isSmooth) {
            mFlowView.moveTo(view, scale, offsetX, offsetY, isSmooth);
        }
    };
}
