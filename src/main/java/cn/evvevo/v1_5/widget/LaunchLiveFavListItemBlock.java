/*
 * A launcher block that shows one favourite live channel or, when it holds none, an add-channel
 * prompt. setChannelInfo copies the channel's name and picture into the base-class title and icon
 * fields, and fillData draws from them. A click opens the player for the channel, or opens the
 * channel list for a result when the block is empty. The menu key or a long click opens a
 * full-screen delete dialog. Its OK button removes the favourite from the database, empties the
 * block and redraws it as the prompt.
 */
package cn.evvevo.v1_5.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.LiveListActivity;
import cn.evvevo.v1_5.activity.LiveMediaPlayerActivity;
import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.db.DBHelper;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.RoundedImageUtils;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.Prefs;

public class LaunchLiveFavListItemBlock extends LaunchBaseBlockView implements
        View.OnClickListener {

    private final static String TAG = "LaunchLiveFavListItemBlock";
    private ChannelInfo mChannelInfo;
    private ImageView addChannelIconImageView;
    private TextView titleTextView;
    private Dialog delFavChannelDialog;
    private DBHelper dbHelper = DBHelper.getInstance(mCtx);
    private FlowView mFlowView;

    public LaunchLiveFavListItemBlock(Context context) {
        super(context);
    }

    public LaunchLiveFavListItemBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initUI() {
        super.initUI();
        inflate(mCtx, R.layout.v2_block_live_fav_layout, this);
        titleTextView = (TextView) findViewById(R.id.title);
        posterImageView = (PicassoImageView) findViewById(R.id.poster_img);
        addChannelIconImageView = (ImageView) findViewById(R.id.add_channel_icon);
        initDelChannelDialog();
    }

    private void initDelChannelDialog() {
        // Built once in initUI and reused for every delete prompt; this block is the OK button's
        // click listener.
        delFavChannelDialog = new Dialog(mCtx, R.style.del_shortcut_detail);
        delFavChannelDialog.setContentView(R.layout.home_delete_shortcut_dialog);

        final StyledTextView delChannelBtn = (StyledTextView) delFavChannelDialog
                .findViewById(R.id.btn_ok);
        
        mFlowView = (FlowView) delFavChannelDialog
                .findViewById(R.id.flow_view);
        delChannelBtn.setOnClickListener(this);
        // The first move places the focus frame before the button has a size; the layout listener
        // repeats it once the button is measured.
        mFlowView.moveTo(delChannelBtn, 1.0f, 0, 0, false);
        
        delChannelBtn.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Layout passes where the width is still zero are ignored; the listener
                        // removes itself after the first measured pass, so it moves the frame only
                        // once.
                        if (delChannelBtn.getWidth() > 0) {
                            delChannelBtn.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            mFlowView.moveTo(delChannelBtn, 1.0f);
                        }
                    }
                });

    }

    /**
     * Passing null clears only the channel; the title and icon keep their old values until
     * cleanData runs.
     */
    public void setChannelInfo(ChannelInfo mChannelInfo) {
        this.mChannelInfo = mChannelInfo;
        if (this.mChannelInfo != null) {
            mTitle = this.mChannelInfo.getName();
            mIcon = this.mChannelInfo.getChannelPic();
        }
    }

    /**
     * Puts the block in its empty state, so a later fillData shows the add-channel prompt.
     */
    public void cleanData() {
        mChannelInfo = null;
        mTitle = null;
        mIcon = null;
    }

    @Override
    public boolean handleClick() {
        // When isFirstClick reports true, this click only shows the statement dialog and saves
        // block_first_click as false; nothing is opened.
        if (isFirstClick()) {
            initStatementDialog();
            statementDialog.show();
            btnOk.requestFocus();
            // 第一次点击设置
            Prefs.getInstance(mCtx).save(Prefs.TYPE_BOOLEAN,
                    "block_first_click", false);
        } else {
            if (mChannelInfo != null) {
                Intent intent = new Intent(mCtx, LiveMediaPlayerActivity.class);
                intent.putExtra("channelId",
                        mChannelInfo.getId());

                // 统计
                Bundle bundle = new Bundle();
                // Statistics bundle sent with the intent under EXTRA_STAT_DATA: tab "live",
                // position "0", type "0", and the live-shortcut string as the block name.
                bundle.putString(Constants.EXTRA_TAB_NAME,
                        "live");
                bundle.putString(Constants.EXTRA_BLOCK_POSITION, "0");
                bundle.putString(Constants.EXTRA_BLOCK_TYPE, "0");
                bundle.putString(
                        Constants.EXTRA_BLOCK_NAME,
                        getResources().getString(R.string.live_shortcut));

                intent.putExtra(Constants.EXTRA_STAT_DATA, bundle); // 统计

                mCtx.startActivity(intent);
            } else {
                // An empty block opens the channel list with request code 11; the cast requires
                // the context to be an Activity.
                Intent intent = new Intent(mCtx, LiveListActivity.class);
                ((Activity) mCtx).startActivityForResult(intent,
                        11);
            }
        }
        // Reports the click as handled in every branch, including the first-click dialog.
        return true;
    }

    @Override
    public boolean handleMenu() {
        Log.d("ttt", "@handleMenu:");
        if (mChannelInfo != null) {
            // Transparent window background, with the window sized to the full display; a
            // 1920×1080 display gives a 1920×1080 dialog window.
            delFavChannelDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0));
            WindowManager.LayoutParams params = delFavChannelDialog.getWindow()
                    .getAttributes();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            params.width = dm.widthPixels;
            params.height = dm.heightPixels;
            delFavChannelDialog.getWindow().setAttributes(params);
            delFavChannelDialog.show();
        }

        // The parent's result is returned whether or not the dialog was shown.
        return super.handleMenu();
    }

    @Override
    public void onClick(View v) {
        if (mChannelInfo != null) {
            // The favourite row is deleted first, then the fields are cleared before fillData so
            // the block redraws as the add prompt; selection is dropped and the dialog closed
            // last.
            dbHelper.deleteChannel(mChannelInfo.getId(), DBHelper.CHANNEL_TYPE_FAVORITE);
            cleanData();
            fillData();
            setSelected(false);
            delFavChannelDialog.cancel();
        }
    }

    @Override
    public void fillData() {
        if (mChannelInfo != null) {
            titleTextView.setText(mTitle);
            addChannelIconImageView.setVisibility(View.GONE);
            posterImageView.setVisibility(View.VISIBLE);
            // With no icon string the poster is made visible but this method loads nothing into
            // it.
            if (!CommonUtils.isStringInvalid(mIcon)) {
                String url = CommonUtils.fixImageRequestUrl(
                        "images.example", HttpUtils.getImageIp(), mIcon);
                Log.d(TAG, "CHANNEL ICON:" + url + " " + mIcon);
                // Shows the placeholder selector while loading and rounds the loaded image.
                mPicasso.load(url)
                        .placeholder(
                                R.drawable.live_fav_channel_default_icon_selector)
                        .transform(
                                RoundedImageUtils
                                        .createRoundedTransformation(mCtx))
                        .into(posterImageView);
            }
        } else {
            titleTextView.setText(R.string.add_channel);
            addChannelIconImageView.setVisibility(View.VISIBLE);
            posterImageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean handleLongClick() {
        // Same dialog setup as handleMenu, but without calling the parent, and the long click is
        // always reported as handled.
        if (mChannelInfo != null) {
            delFavChannelDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0));
            WindowManager.LayoutParams params = delFavChannelDialog.getWindow()
                    .getAttributes();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            params.width = dm.widthPixels;
            params.height = dm.heightPixels;
            delFavChannelDialog.getWindow().setAttributes(params);
            delFavChannelDialog.show();
        }
        return true;
    }
}
