/*
 * Shows a single setting, whether videos may download over mobile data, and saves every change at
 * once. initUI attaches a change listener to the PlaySettingItemView, then loadParams sets the
 * selection from the stored value. Position 0 means not allowed and any other position means
 * allowed.
 */
package cn.evvevo.v1_5.activity;

import android.os.Bundle;
import android.view.View;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.widget.PlaySettingItemView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.download.video.VideoDownloadUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Video download-setting page.
 */
public class VideoDownloadSettingActivity extends BaseActivity {

    private static final String TAG  = "VideoDownloadSettingActivity";
    private PlaySettingItemView mMobileDataSettingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_video_download_setting);
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTitleLayout.setVisibility(View.VISIBLE);
        setMainTitle(getString(R.string.video_download_setting));
        mMobileDataSettingView = (PlaySettingItemView)findViewById(R.id.mobile_data_setting);
        // Writes the choice straight to VideoDownloadUtils on every change, with no separate save
        // step.
        mMobileDataSettingView.setOnChangedListener(new PlaySettingItemView.OnChangedListener() {
            @Override
            public void onChanged(int position) {
                VideoDownloadUtils.setAllowMobileDataDownload(mContext, position != 0);
            }
        });
        loadParams();
    }

    private void loadParams() {
        // Maps the stored flag back to a position: true selects 1 and false selects 0, matching
        // the listener's position != 0 test.
        mMobileDataSettingView.setSelection(VideoDownloadUtils.isAllowMobileDataDownload(mContext)
                                                    ? 1:0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The page sends no requests, so the request callbacks and getData are left empty.
     */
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
    protected void initBackground() {
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }
}
