/*
 * A launcher block holding a SurfaceView for live video, a poster image and a looping loading
 * animation. Callers switch between the poster and the video with showPoster and hidePoster.
 * fullScreen and smallWindow resize and reposition the block through its RelativeLayout params and
 * give the surface the same size. The channel to play comes from the first extra. clearImageCache
 * drops the surface and loading-view references.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.RoundedImageUtils;

import com.velbeno.clientcommon.CommonUtils;

public class LaunchLiveWindowBlockView extends LaunchBaseBlockView {

    private final static String TAG = "LaunchLiveWindowBlockView";

    private SurfaceView mSurfaceView;

    private PicassoImageView posterImageView;

    public final static int WINDOW_STATUS_SMALL_WINDOW = 0;

    public final static int WINDOW_STATUS_FULL_SCREEN = 1;

    private int windowStatus = WINDOW_STATUS_SMALL_WINDOW;

    private ImageView mLoadingView;

    /**
     * Latest focus state, kept so the loading animation is shown only on the focused block.
     */
    private boolean hasFocus;

    public LaunchLiveWindowBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaunchLiveWindowBlockView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        hasFocus = gainFocus;
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // A zero layout id from the base class selects the default live-window layout.
        if (mLayoutId == 0) {
            inflate(mCtx, R.layout.v2_block_live_window_layout, this);
        } else {
            Log.d("ttt", "@mLayoutId:" + mLayoutId);
            inflate(mCtx, mLayoutId, this);
        }
        posterImageView = (PicassoImageView) findViewById(R.id.poster_img);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mLoadingView = (ImageView) findViewById(R.id.load_progress);
        // The chosen layout must supply load_progress with an AnimationDrawable; it is started
        // once here, and afterwards only its visibility is toggled.
        AnimationDrawable animation = (AnimationDrawable) mLoadingView
                .getDrawable();
        animation.start();
    }

    @Override
    public void fillData() {
        // Runs once per block: the mPoster resource is set as background, the surface is shown,
        // then refreshPoster may load the icon over it.
        if (!fillData) {
            if (posterImageView != null) {
                posterImageView.setBackgroundResource(mPoster);
            }
            if (mSurfaceView != null) {
                mSurfaceView.setVisibility(View.VISIBLE);
            }
            refreshPoster(mIcon);
            fillData = true;
        }
    }

    public void hidePoster() {
        Log.d("ttt", "@hidePoster");
        // INVISIBLE keeps the poster's layout space while the surface shows through; the loading
        // animation appears only if the block has focus.
        posterImageView.setVisibility(View.INVISIBLE);
        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(View.VISIBLE);
        }
        showLoadingView();
    }

    public void showPoster() {
        Log.d("ttt", "@showPoster");
        posterImageView.setVisibility(View.VISIBLE);
        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(View.INVISIBLE);
        }
        hideLoadingView();
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public void refreshPoster(String icon) {
        // When icon is null or mIcon is empty the mPoster resource is used as background;
        // otherwise the image named by mIcon is loaded with a placeholder and rounding.
        if (icon == null || "".equals(mIcon)) {
            Log.d("ttt", "@mPoster:" + mPoster);
            posterImageView.setBackgroundResource(mPoster);
        } else {
            String url = CommonUtils.fixImageRequestUrl(
                    "images.example", HttpUtils.getImageIp(), mIcon);
            Log.d("ttt", "set data icon url:" + url);
            mPicasso.load(url)
                    .placeholder(R.drawable.v2_image_default_bg)
                    .transform(
                            RoundedImageUtils
                                    .createRoundedTransformation(mCtx))
                    .into(posterImageView);
        }
    }

    public int getWindowStatus() {
        return windowStatus;
    }

    /**
     * 切换为全屏窗口
     */
    public void fullScreen() {

        // The cast requires the parent to be a RelativeLayout; margins go to zero and the size
        // comes from the screen dimensions.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.topMargin = 0;
        lp.leftMargin = 0;
        lp.width = mCtx.getResources().getDimensionPixelOffset(
                R.dimen.screen_width);
        lp.height = mCtx.getResources().getDimensionPixelOffset(
                R.dimen.screen_heigth);
        setLayoutParams(lp);
        posterImageView.setVisibility(View.GONE);
        // The surface gets the same width and height as the block, and the poster stays hidden.
        setVideoScale(lp.width, lp.height);
        windowStatus = WINDOW_STATUS_FULL_SCREEN;
    }

    /**
     * 切换为小窗口
     */
    public void smallWindow() {

        // Restores the small-window margins and video size from dimension resources, hides the
        // poster and resizes the surface to match.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.topMargin = mCtx.getResources().getDimensionPixelOffset(
                R.dimen.v2_launch_fragment_margin_top);
        lp.leftMargin = mCtx.getResources().getDimensionPixelOffset(
                R.dimen.v2_launch_fragment_margin_left);
        lp.width = mCtx.getResources().getDimensionPixelOffset(
                R.dimen.v2_launch_live_block_video_view_width);
        lp.height = mCtx.getResources()
                .getDimensionPixelOffset(
                        R.dimen.v2_launch_live_block_video_view_height);
        setLayoutParams(lp);
        posterImageView.setVisibility(View.GONE);
        setVideoScale(lp.width, lp.height);
        windowStatus = WINDOW_STATUS_SMALL_WINDOW;
    }

    public void setVideoScale(int width, int height) {
        Log.d(TAG, "setVideoScale:width" + width + " height:" + height);
        // Changes the surface's existing params in place without setLayoutParams, so the size
        // applies on the next layout pass, such as the one requested when fullScreen or
        // smallWindow set the block's params.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSurfaceView
                .getLayoutParams();
        lp.height = height;
        lp.width = width;
    }

    public void showLoadingView() {
        // Shown only when focused; hideLoadingView hides it regardless of focus.
        if (hasFocus) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        mLoadingView.setVisibility(View.INVISIBLE);
    }

    public String getChannelId() {
        // The first extra's value is used as the channel id; null when there are no extras.
        return ((mExtras != null) && mExtras.size() > 0) ? mExtras.get(0).value
                : null;
    }

    @Override
    public void clearImageCache() {
        super.clearImageCache();
        Log.d(TAG, "clearImageCache LIVE WINDOW");
        // After this both fields are null, so getSurfaceView returns null, and the null checks on
        // mSurfaceView in the other methods skip the surface.
        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(View.GONE);
            mSurfaceView = null;
        }

        if (mLoadingView != null) {
            // Resource id 0 clears the image and stops the view showing the animation drawable.
            mLoadingView.setImageResource(0);
            mLoadingView = null;
        }
    }

}
