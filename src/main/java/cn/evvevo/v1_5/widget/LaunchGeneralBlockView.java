/*
 * Shows the general launch block: a poster, a title overlay and a film icon. With titleVisible
 * set, the overlay is always shown. Otherwise it shows only while the block is focused and has a
 * non-empty title. fillData binds once, loading the poster resource when the icon is judged
 * invalid and a rounded remote icon otherwise.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.RoundedImageUtils;

import com.velbeno.clientcommon.CommonUtils;

public class LaunchGeneralBlockView extends LaunchBaseBlockView {

    private TextView titleTextView;
    
    private ImageView filmIconView;
    
    private View titleLayout;

    public LaunchGeneralBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LaunchGeneralBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies only when titles are not permanently visible. Focus with a non-empty title shows the
     * overlay, and every other case hides it; INVISIBLE keeps its layout space.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (!mTitleVisible && titleLayout != null) {
            if (gainFocus && mTitle != null && !"".equals(mTitle)) {
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.INVISIBLE);
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // mLayoutId is 0 when the layoutId attribute is absent, which selects the default general
        // layout.
        if (mLayoutId == 0) {
            inflate(mCtx, R.layout.v2_block_general_layout, this);
        } else {
            inflate(mCtx, mLayoutId, this);
        }

        titleTextView = (TextView) findViewById(R.id.title);
        titleLayout = findViewById(R.id.title_layout);
        posterImageView = (PicassoImageView) findViewById(R.id.poster_img);
        filmIconView = (ImageView) findViewById(R.id.film_icon);
        // Loading a null path makes Picasso start no request and only show the placeholder, until
        // fillData loads the real poster.
        mPicasso.load((String) null).placeholder(R.drawable.v2_image_default_bg)
                .into(posterImageView);
    }

    @Override
    public void fillData() {
        if (fillData) {
            return;
        }
        if (titleLayout != null) {
            if (mTitleVisible) {
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                // Blocks whose titles are hidden get a bottom background on the overlay, which
                // shows when focus reveals it.
                titleLayout.setBackgroundResource(R.drawable.v2_launch_block_bottom_bg);
            }
        }
        if (mTitle != null && titleTextView != null) {
            titleTextView.setText(mTitle);
        }
        // An icon judged invalid means the mPoster resource from the attributes is loaded instead
        // of a remote image.
        if (CommonUtils.isStringInvalid(mIcon)) {
            mPicasso.load(mPoster).into(posterImageView);
        } else {
            String url = CommonUtils.fixImageRequestUrl("video-cdn.example", HttpUtils.getImageIp(), mIcon);
            if (mPosterFullParent) {
            	/*因为要显示整图需要将背景设为透明*/
            	this.setBackgroundResource(0);
            }
            mPicasso.load(url).placeholder(R.drawable.v2_image_default_bg).transform(RoundedImageUtils.createRoundedTransformation(mCtx)).into(posterImageView);
        }
        // The flag is set last, so fillData binds only once per block.
        fillData = true;
    }

    /**
     * Releases the film icon before the base class clears the poster and block backgrounds; both
     * references are null afterwards.
     */
    @Override
    public void clearImageCache() {
        if(filmIconView != null){
            filmIconView.setBackgroundResource(0);
            filmIconView = null;
        }
        super.clearImageCache();
    }
}
