/*
 * Builds the settings "about" block. initUI inflates the layout into this view and caches its
 * image and text views, and fillData then loads fixed drawables and strings into them. Callers can
 * later set the version text, toggle the upgrade marker, or hide the contact rows with
 * setHuangchenAttr. clearImageCache releases the image views' drawables and is meant to come after
 * all other use.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvevo.mobile.R;

public class LaunchSettingAboutBlockView extends LaunchBaseBlockView {

    /**
     * Upgrade marker whose image comes only from the layout, since fillData sets none; only its
     * visibility is changed here.
     */
    private ImageView upgradFlagImageView;

    private ImageView qrCodeImageView;

    private ImageView webIconImageView;

    private TextView webUrlTextView;

    private ImageView weiboIconImageView;

    private TextView weiboTextView;

    private ImageView qqIconImageView;

    private TextView qqTextView;

    private TextView aboutUpgradeTextView;
    /**
     * Made visible by fillData; it keeps the layout's text until setVersionName gets a non-empty
     * name.
     */
    private TextView versionTextView;

    public LaunchSettingAboutBlockView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public LaunchSettingAboutBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Inflates with this view as parent, so the layout's children are attached here before the
        // findViewById lookups below can find them.
        inflate(mCtx, R.layout.v2_block_setting_about_layout, this);
        this.upgradFlagImageView = (ImageView) findViewById(R.id.upgrade_flag);
        this.qrCodeImageView = (ImageView) findViewById(R.id.qr_code_img);
        this.webIconImageView = (ImageView) findViewById(R.id.web_icon);
        this.weiboIconImageView = (ImageView) findViewById(R.id.weibo_icon);
        this.qqIconImageView = (ImageView) findViewById(R.id.qq_icon);
        this.webUrlTextView = (TextView) findViewById(R.id.web_url_txt);
        this.weiboTextView = (TextView) findViewById(R.id.weibo_txt);
        this.qqTextView = (TextView) findViewById(R.id.qq_txt);
        this.aboutUpgradeTextView = (TextView) findViewById(R.id.about_upgrade_txt);
        this.versionTextView = (TextView) findViewById(R.id.version_code);
    }

    @Override
    public void fillData() {

        qrCodeImageView.setImageResource(R.drawable.v2_setting_about_qr_code);
        webIconImageView.setImageResource(R.drawable.v2_setting_about_web_icon);
        weiboIconImageView.setImageResource(R.drawable.v2_setting_about_weibo_icon);
        qqIconImageView.setImageResource(R.drawable.v2_setting_about_qq_icon);

        webUrlTextView.setText(R.string.about_info_website);
        weiboTextView.setText(R.string.about_info_evvevo);
        qqTextView.setText(R.string.about_info_qq);
        aboutUpgradeTextView.setText(R.string.about_upgrade);
        versionTextView.setVisibility(View.VISIBLE);
    }
    
    public void setVersionName(final String versionName) {
        // A null or empty name is ignored, leaving the previous version text in place.
        if (!TextUtils.isEmpty(versionName)) {
            versionTextView.setText(versionName);
        }
    }
    
    public void showUpgradFlag() {
        upgradFlagImageView.setVisibility(View.VISIBLE);
    }
    
    public void hideUpgradFlag() {
        // INVISIBLE rather than GONE keeps the marker's space, so the views around it don't shift
        // when it toggles.
        upgradFlagImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void clearImageCache() {
        Log.d("TTT", "clearImageCache SETTING Abount");
        super.clearImageCache();

        // Resource id 0 clears each ImageView's drawable so its bitmap can be released; the text
        // views keep their content.
        upgradFlagImageView.setImageResource(0);
        qrCodeImageView.setImageResource(0);
        webIconImageView.setImageResource(0);
        qrCodeImageView.setImageResource(0);
        weiboIconImageView.setImageResource(0);
        qqIconImageView.setImageResource(0);

        // After these nulls, fillData, setHuangchenAttr and the flag methods would throw a
        // NullPointerException, so this must be the last call that uses the block.
        upgradFlagImageView = null;
        qrCodeImageView = null;
        webIconImageView = null;
        qrCodeImageView = null;
        weiboIconImageView = null;
        qqIconImageView = null;
    }

    public void setHuangchenAttr() {
        // Hides the QR code and the web, weibo and qq icon and text pairs but not the upgrade and
        // version texts; INVISIBLE keeps their space, so the rest of the block stays in place.
        qrCodeImageView.setVisibility(View.INVISIBLE);
        webIconImageView.setVisibility(View.INVISIBLE);
        weiboIconImageView.setVisibility(View.INVISIBLE);
        qqIconImageView.setVisibility(View.INVISIBLE);
        webUrlTextView.setVisibility(View.INVISIBLE);
        weiboTextView.setVisibility(View.INVISIBLE);
        qqTextView.setVisibility(View.INVISIBLE);
    }
}
