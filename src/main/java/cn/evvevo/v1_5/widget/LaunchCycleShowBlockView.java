/*
 * Shows a launch block for a cycling display. It inflates a single-poster layout and loads the
 * item's icon from the image host, resized to fixed poster dimensions and rounded. refreshPoster
 * can later swap in a local image file.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.RoundedImageUtils;

import com.velbeno.clientcommon.CommonUtils;

import java.io.File;

public class LaunchCycleShowBlockView extends LaunchBaseBlockView {
	private static final String TAG = "LaunchCycleShowBlockView";
	
	public LaunchCycleShowBlockView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LaunchCycleShowBlockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		inflate(mCtx, R.layout.v2_block_home_cylce_show_layout, this);
		posterImageView = (PicassoImageView) findViewById(R.id.poster_img);
	}

	@Override
	public void fillData() {
		// A null or empty icon skips loading, so the poster keeps whatever background it already
		// has.
		if(mIcon != null && !"".equals(mIcon)){
			String url = CommonUtils.fixImageRequestUrl("video-cdn.example", HttpUtils.getImageIp(), mIcon);
			// Resizes to the two dimension resources before the rounded transformation, so every
			// poster decodes at the same size.
			mPicasso.load(url).placeholder(R.drawable.v2_image_default_bg).resize(getResources().getDimensionPixelSize(R.dimen.v2_launch_recommend_block_cycle_show_poster_width), getResources().getDimensionPixelSize(R.dimen.v2_launch_recommend_block_cycle_show_poster_height)).transform(RoundedImageUtils.createRoundedTransformation(mCtx)).into(posterImageView);
		}
	}
	
	/**
	 * Puts the default image on the poster background; it does not cancel a Picasso load already
	 * in progress.
	 */
	public void setDefaultImage() {
		posterImageView.setBackgroundResource(R.drawable.v2_image_default_bg);
	}
	
	/**
	 * Loads only when the path is non-null and the file exists. The poster's current background is
	 * the placeholder, so the old image stays visible while the new one loads.
	 */
	public void refreshPoster(String filePath) {
		if (filePath != null) {
			File bg = new File(filePath);
			if (bg.exists()) {
				mPicasso.load(new File(filePath)).placeholder(posterImageView.getBackground()).transform(RoundedImageUtils.createRoundedTransformation(mCtx)).into(posterImageView);
			}
		}
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
}
