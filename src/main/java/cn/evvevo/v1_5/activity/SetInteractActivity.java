/*
 * Shows the interaction-settings screen. onCreate loads the layout and window background, then
 * init sets the title, makes the back icon finish the activity and colors two phrases inside a tip
 * text. onResume and onPause bracket the page for MobclickAgent statistics.
 */
package cn.evvevo.v1_5.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvevo.mobile.R;

import com.velbeno.clientcommon.CommonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 交互设置Activity
 */
public class SetInteractActivity extends Activity {

    private static final String TAG = "SetInteractActivity";

    private TextView mTvMainTitle = null;

    private ImageView mBckIcon;

    private TextView mTvTipTvbox = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_setting_interaction);
        getWindow().setBackgroundDrawableResource(R.drawable.v2_layout_bg);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    private void init() {
        mTvMainTitle = (TextView) findViewById(R.id.main_title);
        
         mTvMainTitle.setText(R.string.multi_control);

        mBckIcon = (ImageView) findViewById(R.id.navi_back_icon);
        
        // The back icon only closes this activity and does nothing else.
        mBckIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        int hlColor = getResources().getColor(
                R.color.setting_interact_text_tip_highlight);
        String tvbox, tvboxHighlight1, tvboxHighlight2;
        int start;

        SpannableStringBuilder span;

        mTvTipTvbox = (TextView) findViewById(R.id.tv_setting_seteract_tvbox);
        tvbox = getString(R.string.wifi_wechat);
        tvboxHighlight1 = getString(R.string.wifi_wechat_highlight_1);
        tvboxHighlight2 = getString(R.string.wifi_wechat_highlight_2);
        start = tvbox.indexOf(tvboxHighlight1);

        // The first phrase is colored by CommonUtils.genHightlightText from its first occurrence
        // in the tip text. The returned builder then takes a second span for the other phrase.
        span = CommonUtils.genHightlightText(tvbox, start, tvboxHighlight1.length(), hlColor);

        start = tvbox.indexOf(tvboxHighlight2);
        // The second phrase gets its own ForegroundColorSpan from start to start plus its length.
        // SPAN_INCLUSIVE_INCLUSIVE means text inserted at either edge of that range would take the
        // color too.
        span.setSpan(
                new ForegroundColorSpan(hlColor), start, (start
                        + tvboxHighlight2.length())
                        , Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mTvTipTvbox.setText(span);
    }
}
