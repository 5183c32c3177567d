/*
 * Base for screens that share the application's task dispatcher and Picasso, the title, loading,
 * error and empty views, and a full-screen background drawn in a SimpleDraweeView. setContentView
 * calls initUI and then initBackground, so a subclass must assign mBackgroundDrawee before calling
 * super.initBackground. A receiver registered in onCreate and unregistered in onDestroy handles
 * two broadcasts: a changed background path, and a file-cache notice that is acted on only when
 * its id matches getDownloadPicTaskId; paths outside the cache folder are ignored. A topic
 * background is blurred on a worker thread, set as placeholder, then loaded in full, with
 * controllerListener calling the loaded and failed hooks.
 */
package cn.evvevo.v1_5.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.callback.SportActivityFlag;
import cn.evvevo.v1_5.callback.SportMainActivityFlag;
import cn.evvevo.v1_5.util.BackgourndUtils;
import cn.evvevo.v1_5.util.FastBlur;
import cn.evvevo.v1_5.util.Utils;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpCallback;
import com.velbeno.clientcommon.TaskDispatcher;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public abstract class BaseActivity extends FragmentActivity implements HttpCallback {
    protected View mTitleLayout;

    protected TextView mMainTitleTxt, mMenuTipTxt;

    protected TextView mSubTitleTxt;

    protected ImageView mBackIcon;

    protected Context mContext;

    protected View mLoadingPb;

    protected View mErrorLayout;

    protected View mEmptyView;

    protected int mErrorCode;

    private ChangeBackgroundReceiver mChangeBackgroundReceiver;

    /**
     * True until onStart and again after onStop; read through isStopped.
     */
    private boolean mStopped = true;

    protected AnimationDrawable loadingDrawable;

    protected TaskDispatcher mTaskDispatcher;

    protected Picasso mPicasso;

    protected SimpleDraweeView mBackgroundDrawee;

    /**
     * URI of the last topic background shown, kept so onDestroy can evict it from Fresco's memory
     * cache.
     */
    private Uri mTopicBackgroundUri;

    /**
     * Passes the final image to onTopicBackgroundLoaded only when imageInfo is non-null and any
     * failure to onTopicBackgroundLoadFailed; intermediate images are ignored.
     */
    private ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            if (imageInfo != null) {
                onTopicBackgroundLoaded();
            }
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            onTopicBackgroundLoadFailed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App app = (App) getApplication();
        mTaskDispatcher = app.taskDispatcher;
        app.initPicasso();
        mPicasso = app.picasso;
        // mContext holds the application context, not the activity.
        mContext = getApplicationContext();
        // Registered here and unregistered in onDestroy, so each instance receives broadcasts for
        // its whole life.
        initReceiver();
    }


    @Override
    public void setContentView(int layoutResID) {
        // Views are looked up right after the layout is set, so a subclass can use them as soon as
        // its setContentView call returns.
        super.setContentView(layoutResID);
        initUI();
        initBackground();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStopped = true;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mChangeBackgroundReceiver);
        if (mTopicBackgroundUri != null) {
            Fresco.getImagePipeline().evictFromMemoryCache(mTopicBackgroundUri);
        }
        super.onDestroy();
    }

    private void initReceiver() {
        mChangeBackgroundReceiver = new ChangeBackgroundReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_change_backgournd");
        intentFilter.addAction("action_notify_file_cache");
        registerReceiver(mChangeBackgroundReceiver, intentFilter);
    }

    protected void initBackground() {
        BackgourndUtils.setBackground(this, mBackgroundDrawee);
    }

    /**
     * The senders of these broadcasts store their files in the app's cache folder, so a path
     * elsewhere is neither shown nor deleted.
     */
    private static boolean isInCacheDir(Context context, String path) {
        // Canonical paths resolve ".." and links before the prefix test, and the separator is
        // appended so a sibling folder such as cache2 does not pass; a null path or an IOException
        // gives false.
        try {
            return path != null && new File(path).getCanonicalPath()
                    .startsWith(context.getCacheDir().getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private class ChangeBackgroundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // These action strings must match those added in initReceiver and those sent by
            // BackgroundSettingActivity.
            if ("action_change_backgournd".equals(intent.getAction())) {
                String bgPath = intent
                        .getStringExtra("background_path");
                // A subclass that never assigns mBackgroundDrawee skips background changes here.
                if (mBackgroundDrawee != null && isInCacheDir(context, bgPath)) {
                    BackgourndUtils.setDraweeBackground(context, mBackgroundDrawee, bgPath);
                }
            } else if ("action_notify_file_cache"
                    .equals(intent.getAction())) {
                int taskId = intent.getIntExtra("extra_download_pic_position", -1);
                // getDownloadPicTaskId returns -1 unless overridden, so only subclasses returning
                // another id react, and only to notices carrying that same id.
                if ((taskId != -1) && taskId == getDownloadPicTaskId()) {
                    String cacheFilePath = intent
                            .getStringExtra("extra_file_cache_path");
                    if (!CommonUtils.isStringInvalid(cacheFilePath) && isInCacheDir(context, cacheFilePath)) {
                        // Sport screens show the file only when it differs from the saved sport
                        // background; the sport main screen also saves it as that background; any
                        // other screen shows it unconditionally.
                        if (BaseActivity.this instanceof SportActivityFlag) {
                            String backgroundPath = BackgourndUtils.getSportBackground(context);
                            if (!TextUtils.equals(backgroundPath, cacheFilePath)) {
                                setTopicBackground(cacheFilePath);
                            }
                        } else if (BaseActivity.this instanceof SportMainActivityFlag) {
                            String backgroundPath = BackgourndUtils.getSportBackground(context);
                            if (!TextUtils.equals(backgroundPath, cacheFilePath)) {
                                BackgourndUtils.saveSportBackground(context, cacheFilePath);
                                setTopicBackground(cacheFilePath);
                            }
                        } else {
                            setTopicBackground(cacheFilePath);
                        }
                    }
                }
            }
        }
    }

    protected boolean isStopped() {
        return mStopped;
    }

    protected abstract void getData();

    /**
     * Needs loadingDrawable set by the subclass first; its bounds become its intrinsic width and
     * height.
     */
    protected void configLoadingDrawable() {
        loadingDrawable.setBounds(0, 0, loadingDrawable.getIntrinsicWidth(),
                loadingDrawable.getIntrinsicHeight());
    }

    protected void initUI() {
        mTitleLayout = findViewById(R.id.title_layout);
        // The layout must contain title_layout with navi_back_icon inside it; tapping the icon
        // finishes the activity.
        mTitleLayout.findViewById(R.id.navi_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBackIcon = (ImageView) findViewById(R.id.navi_back_icon);
        mMainTitleTxt = (TextView) findViewById(R.id.main_title);
        mSubTitleTxt = (TextView) findViewById(R.id.sub_title);
        mMenuTipTxt = (TextView) findViewById(R.id.menu_tip);
        mErrorLayout = findViewById(R.id.error_layout);
        mLoadingPb = findViewById(R.id.progress);
        mEmptyView = findViewById(R.id.empty_data_layout);
    }

    /**
     * Resolves the three string ids and makes all three title views visible.
     */
    protected void setTitle(int mainTitleId, int subTitleId, int menuTipId) {
        setTitle(getString(mainTitleId), getString(subTitleId), getString(menuTipId));
    }

    protected void setTitle(String mainTitle, String subTitle, String menuTip) {
        mMainTitleTxt.setVisibility(View.VISIBLE);
        mSubTitleTxt.setVisibility(View.VISIBLE);
        mMenuTipTxt.setVisibility(View.VISIBLE);
        mMainTitleTxt.setText(CommonUtils.formatText(mainTitle));
        mSubTitleTxt.setText(CommonUtils.formatText(subTitle));
        mMenuTipTxt.setText(CommonUtils.formatText(menuTip));
    }

    protected void setMainTitle(CharSequence text) {
        mMainTitleTxt.setVisibility(View.VISIBLE);
        mMainTitleTxt.setText(text);
    }

    protected void setMainTitle(int textId) {
        mMainTitleTxt.setVisibility(View.VISIBLE);
        mMainTitleTxt.setText(textId);
    }

    protected void setSubTitle(CharSequence text) {
        mSubTitleTxt.setVisibility(View.VISIBLE);
        mSubTitleTxt.setText(text);
    }

    protected void setSubTitle(int textId) {
        mSubTitleTxt.setVisibility(View.VISIBLE);
        mSubTitleTxt.setText(textId);
    }

    protected void setMenuTitle(CharSequence text) {
        mMenuTipTxt.setVisibility(View.VISIBLE);
        mMenuTipTxt.setText(text);
    }

    protected void setMenuTitle(int textId) {
        mMenuTipTxt.setVisibility(View.VISIBLE);
        mMenuTipTxt.setText(textId);
    }

    protected void setEmptyText(int textId) {
        TextView emptyText = (TextView) mEmptyView.findViewById(R.id.empty_data_txt);
        emptyText.setText(textId);
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        // No error UI is shown for a request that fails while the activity is finishing.
        if (!isFinishing()) {
            notifyError();
        }
    }

    protected void notifyError() {
        mLoadingPb.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    protected void fillData() {
        mLoadingPb.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    public TaskDispatcher getTaskDispatcher() {
        return mTaskDispatcher;
    }

    public Picasso getPicasso() {
        return mPicasso;
    }

    protected void notifyNoContent() {
        mLoadingPb.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    protected void onTopicBackgroundLoaded(){
    }

    protected void onTopicBackgroundLoadFailed(){
    }

    /**
     * The default -1 turns off handling of file-cache notices in the receiver.
     */
    protected int getDownloadPicTaskId() {
        return -1;
    }

    /**
     * Concrete subclass whose request callbacks do nothing beyond the base behaviour, for screens
     * that load no data.
     */
    public static class SimpleActivity extends BaseActivity {
        @Override
        protected void getData() {

        }

        @Override
        protected void notifyError() {
            super.notifyError();
        }

        @Override
        protected void notifyNoContent() {
            super.notifyNoContent();
        }

        @Override
        protected void fillData() {
            super.fillData();
        }

        @Override
        public void onRequestSuccess(int id, BaseResult result) {
        }

        @Override
        public void onRequestFail(int id, BaseResult result) {
            super.onRequestFail(id, result);
        }

        @Override
        public void onRequestCancel(int id) {
        }
    }

    /**
     * Blurring runs on a new thread; the views are changed only in the runnable posted back to the
     * UI thread.
     */
    private void setTopicBackground(final String cacheFilePath) {
        new Thread() {
            @Override
            public void run() {
                Drawable blurDrawable = null;
                try {
                     blurDrawable = FastBlur
                            .buildBlurDrawable(mContext, cacheFilePath);
                } catch (Exception e) {
                    // When blurring throws, the file is deleted and no background is set.
                    new File(cacheFilePath).delete();
                    return;
                }
                final Drawable drawable = blurDrawable;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when the activity is finishing by the time the runnable runs.
                        if (!isFinishing()) {
                            GenericDraweeHierarchy hierarchy = mBackgroundDrawee.getHierarchy();
                            // Resetting clears the previous placeholder; the blurred drawable then
                            // shows while the full image loads from the file URI.
                            hierarchy.reset();
                            if (drawable != null) {
                                hierarchy.setPlaceholderImage(drawable);
                            }

                            // Stored so onDestroy can evict this image from memory.
                            mTopicBackgroundUri = UriUtil.parseUriOrNull("file://" + cacheFilePath);
                            Utils.setFullScreenDraweeView(mBackgroundDrawee, mTopicBackgroundUri, controllerListener);
                        }
                    }
                });
            }
        }.start();
    }
}
