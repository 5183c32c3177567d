/*
 * Inflates a tile with a title and a picture, and puts a selector-drawable overlay over its click
 * area. Callers can set the title text, toggle marquee scrolling, or load the picture with
 * Picasso. The two public fields are filled once in initUI, and callers may reach them directly.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.RoundedImageUtils;

import com.velbeno.clientcommon.CommonUtils;
import com.squareup.picasso.Picasso;

public class SportGuideItemView extends RelativeLayout {

	public TextView mTvTitle = null;
	public ImageView mGuideView = null;
	private static final int DURATION = 300;

	/**
	 * The given w and h become this view's own layout params, set after inflation, so the tile can
	 * be built in code with a fixed size.
	 */
	public SportGuideItemView(Context context, int w, int h) {
		super(context);
		initUI();
		setLayoutParams(new LayoutParams(w,h));
	}
	public SportGuideItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
		
	}
	
	private void initUI(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Passing true attaches the inflated layout directly to this view, so the findViewById
		// calls below search this view's own children.
		inflater.inflate(R.layout.v2_item_gridview_sport_guid, this, true);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mGuideView = (ImageView) findViewById(R.id.view_guid_picture);
		View view_click_over = findViewById(R.id.click_view);
		view_click_over.setBackgroundResource(R.drawable.launch_block_selector);
	}
	
	public void setTagText(String text){
		
	}
	public void setTagDrawable(int drawable){
		
	}

	public void setTitle(String text) {
		mTvTitle.setText(text);
	}

	public void setTitle(SpannableString spitString) {
		mTvTitle.setText(spitString);
	}

	public void changeTitleAnim(SpannableString spitString) {
		mTvTitle.setText(spitString);
	}

	@Deprecated
	public void loadImage(String imageUrl, Picasso picasso) {
		// Before loading, the URL is rewritten through CommonUtils with a fixed host and the image
		// address from HttpUtils. The placeholder shows until Picasso delivers the bitmap, and the
		// rounded transformation is applied to the loaded image.
		picasso.load(CommonUtils.fixImageRequestUrl("media-site.example",HttpUtils.getImageIp(),imageUrl))
				.transform(RoundedImageUtils.createRoundedTransformation(getContext())).placeholder(R.drawable.v2_image_default_bg).into(mGuideView);
	}

	/**
	 * With open true, the title scrolls as a marquee that repeats with no practical limit. With
	 * false, ellipsizing is removed and the repeat limit is reset to -1.
	 */
	public void enableTitleMarquee(boolean open) {
		if (open) {
			mTvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			mTvTitle.setMarqueeRepeatLimit(Integer.MAX_VALUE);
		} else {
			mTvTitle.setEllipsize(null);
			mTvTitle.setMarqueeRepeatLimit(-1);
		}
	}

	public void recyclerImage(){
		
	}

	public void loadImage(String url) {

	}
}
