/*
 * Shows one recommended app as a tile: an icon loaded through Fresco, a name, a status badge, a
 * type badge and a download progress bar with a percent label. The constructor creates the bitmap
 * helper and then calls init, which looks up every child view that the setters use. updateDownload
 * picks a branch from the app's download status and hands off to setProgress, downloadComplete or
 * downloadFailed. Those three share the progress bar and label, and they swap between two progress
 * drawables cached in init. Changes in selection drive two scale animators, which are also created
 * once.
 */
package cn.evvevo.v1_5.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.RecommandAppInfo;
import cn.evvevo.v1_5.util.AppSkewBitmapHelper;
import cn.evvevo.v1_5.util.ScaleUtils;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velbeno.clientcommon.log.FormatDebuger;

public class AppItemView extends RelativeLayout{
    private static final String TAG = "AppItemView";
    private static final FormatDebuger D = new FormatDebuger(TAG);
    
    /**下载中*/
    public static final int PROGRESS_DOWNLOADING = 1;
    /**下载失败*/
    public static final int PROGRESS_DOWNLOAD_FAILED = 2;
    
    private ImageView mImgAppStatus = null;
    private SimpleDraweeView mViewAppIcon = null;
    private TextView mTvAppName = null;
    private TextView mTvProgress = null;
    private ImageView mViewApkType = null;
    private ProgressBar mProgressBar = null;
    /**
     * Both drawables are loaded once in init and later compared by reference, so the bar only gets
     * a new drawable when the state switches between normal and failed.
     */
    private Drawable mProgressDrawable = null;
    private Drawable mProgressFailedDrawable = null;
    
    private ObjectAnimator mScaleOutAnim = null;
    private ObjectAnimator mScaleInAnim = null;
    
    private AppSkewBitmapHelper mSkewHelper = null;
    
    public AppItemView(Context context) {
        super(context);
        mSkewHelper = new AppSkewBitmapHelper(context);
        init(context);
    }
    
    protected void init(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout's views under this view and returns
        // this view itself, so looking up the progress bar on this finds the same views as looking
        // up on rootView.
        View rootView = inflater.inflate(R.layout.v2_item_recommand_app, this, true);
        
        mImgAppStatus = (ImageView)rootView.findViewById(R.id.img_app_status);
        mViewAppIcon = (SimpleDraweeView)rootView.findViewById(R.id.img_app_icon);
        mViewApkType = (ImageView)rootView.findViewById(R.id.view_device_type);
        mTvAppName = (TextView)rootView.findViewById(R.id.tv_appname);
        mTvProgress = (TextView)rootView.findViewById(R.id.tv_download_percent);
        mProgressBar = (ProgressBar)findViewById(R.id.progressbar_download_app);
        
        // Both animators target this whole view and are reused on every change of selection.
        mScaleOutAnim = ScaleUtils.getPropertyScaleOutAnimation(this);
        mScaleInAnim = ScaleUtils.getPropertyScaleInAnimation(this);
        
        mProgressDrawable = getResources().getDrawable(R.drawable.v2_app_download_progressbar_layer);
        mProgressFailedDrawable = getResources().getDrawable(R.drawable.v2_app_download_failed_progressbar_layer);
    }
    
    @Override
    public void dispatchSetSelected(boolean selected) {
        // Each branch stops the opposite animator, so the two do not run at once: selecting starts
        // the scale-out one and deselecting starts the scale-in one.
        if(selected){
            mScaleInAnim.cancel();
            mScaleOutAnim.start();
        }else{
            mScaleInAnim.start();
            mScaleOutAnim.cancel();
        }
        super.dispatchSetSelected(selected);
    }
    
    /**
     * 设置应用状态指示图
     * @param app
     */
    public void setAppStatus(RecommandAppInfo app){
        // The checks run in this order, so an installed app shows the installed badge even if it
        // also has points. A badge drawn from points appears only when neither install nor upgrade
        // applies and the point count is positive.
        if(RecommandAppInfo.AppStatus.INSTALLED == app.getAppStatus()){
            mImgAppStatus.setImageResource(R.drawable.v2_app_installed);
        }
        else if(RecommandAppInfo.AppStatus.UPGRADE == app.getAppStatus()){
            mImgAppStatus.setImageResource(R.drawable.v2_app_need_upgrade);
        }else if(app.getPoint() > 0){
            Bitmap bmp = mSkewHelper.bitmapFromPoint(app.getPoint());
            mImgAppStatus.setImageBitmap(bmp);
        }
        else{
            // Clearing the bitmap keeps a badge from an earlier call from staying visible.
            mImgAppStatus.setImageBitmap(null);
        }
    }
    
    /**
     * 设置Apk类型
     */
    public void setApkType(int type){
        mViewApkType.setImageBitmap(null);
    }
    
    /**
     * @param url
     */
    public void setIconUrl(String url){
        // With no URL, the hierarchy is reset and only the default background placeholder is set.
        if (url == null) {
            GenericDraweeHierarchy hierarchy = mViewAppIcon.getHierarchy();
            hierarchy.reset();
            mViewAppIcon.getHierarchy()
                    .setPlaceholderImage(R.drawable.v2_image_default_bg);
            mViewAppIcon.setImageURI(null);
        } else {
            // Passing the current controller as the old one lets Fresco reuse it instead of
            // building a new one on each call.
            PipelineDraweeControllerBuilder builder = Fresco
                    .newDraweeControllerBuilder()
                    .setUri(UriUtil.parseUriOrNull(url))
                    .setOldController(mViewAppIcon.getController());
            DraweeController controller = builder.setControllerListener(
                    mControllerListener).build();
            // The tag marks that the placeholder was already set on this view, so it is applied
            // only on the first call that has a non-null URL.
            if (null == mViewAppIcon
                    .getTag(R.integer.drawee_default_icon)) {
                mViewAppIcon.setTag(R.integer.drawee_default_icon, 123);
                mViewAppIcon.getHierarchy().setPlaceholderImage(
                        R.drawable.v2_image_default_bg);
            }
            mViewAppIcon.setController(controller);
        }
    }
    
    public void setAppName(String name){
        mTvAppName.setText(name);
    }
    
    /**
     * 下载完成
     */
    public void downloadComplete(){
        setProgress(100);
    }
    
    /**
     * 下载失败
     */
    public void downloadFailed(){
        // The drawable is swapped only if it differs, and the bar's progress value is left
        // unchanged, so the failed drawable shows at the last progress.
        if(mProgressFailedDrawable != mProgressBar.getProgressDrawable()){
            mProgressBar.setProgressDrawable(mProgressFailedDrawable);
        }
        int color = getResources().getColor(R.color.recommand_app_download_percent_failed);
        mTvProgress.setTextColor(color);
        mTvProgress.setText(R.string.app_download_failed);
    }
    
    /**
     * 设置百分比
     * @param progress
     */
    public void setProgress(int progress){
        if(mProgressDrawable != mProgressBar.getProgressDrawable()){
            mProgressBar.setProgressDrawable(mProgressDrawable);
        }
        int color = getResources().getColor(R.color.recommand_app_download_percent);
        mTvProgress.setTextColor(color);
        // The label and the bar both take the raw value: 37 shows "37%", and downloadComplete
        // passes 100.
        mTvProgress.setText(progress + "%");
        mProgressBar.setProgress(progress);
    }
    
    /**
     * 更新下载状态
     * @param info 下载信息
     */
    public void updateDownload(RecommandAppInfo info){
        // The order of branches matters. An installed app with apk type 0 hides the bar whatever
        // its download status is. Otherwise status 6 calls downloadFailed, 2 calls
        // downloadComplete, 3 shows the computed percent, and any other status hides both the bar
        // and the label.
        if((0 == info.getApkType()) && RecommandAppInfo.AppStatus.INSTALLED == info.getAppStatus()){
            mProgressBar.setVisibility(View.INVISIBLE);
            mTvProgress.setVisibility(View.INVISIBLE);
        }else if(6 == info.getDownloadStatus()){
            downloadFailed();
            mProgressBar.setVisibility(View.VISIBLE);
            mTvProgress.setVisibility(View.VISIBLE);
        }else if(2 == info.getDownloadStatus()){
            downloadComplete();
            mProgressBar.setVisibility(View.VISIBLE);
            mTvProgress.setVisibility(View.VISIBLE);
        }else if(3 == info.getDownloadStatus()){
            int percent = 0;
            // A total of zero or less leaves the percent at 0 and avoids a division by zero; for
            // example, 512 of 2048 gives 51200 / 2048 = 25.
            if(info.getDownloadTotalSize() > 0){
                percent = (int) Math.floor(info.getDownloadSize() * 100 / info.getDownloadTotalSize());
            }
            setProgress(percent);
            mProgressBar.setVisibility(View.VISIBLE);
            mTvProgress.setVisibility(View.VISIBLE);
        }else{
            mProgressBar.setVisibility(View.INVISIBLE);
            mTvProgress.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Only onFinalImageSet does anything, and it only logs the request id; failures and
     * intermediate images are ignored.
     */
    private ControllerListener<ImageInfo> mControllerListener = new ControllerListener<ImageInfo>() {

        @Override
        public void onSubmit(String id, Object callerContext) {
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            D.debug2("onFinalImageSet, id: " + id);
        }

        @Override
        public void onIntermediateImageSet(String id,
                ImageInfo imageInfo) {
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
        }

        @Override
        public void onRelease(String id) {
        }
    };
}
