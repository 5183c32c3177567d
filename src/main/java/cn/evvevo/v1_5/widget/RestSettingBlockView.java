/*
 * A focusable, clickable tile that shows a title and icon taken from XML attributes. Gaining focus
 * or becoming selected zooms the tile up by 10% about its center. If a FlowView has been set, the
 * tile also asks it to move to this tile with the same scale. Losing focus or selection zooms the
 * tile back. The zoom is a view animation held in its end state, and it is skipped entirely when
 * the scaleable attribute is false.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvevo.mobile.R;

import com.velbeno.clientcommon.log.FormatDebuger;

public class RestSettingBlockView extends RelativeLayout {
	private static final FormatDebuger D = new FormatDebuger("RestSettingBlockView");
	private static final String TAG = "RestSettingBlockView";
	/**
	 * Length in milliseconds of each zoom animation.
	 */
	private static final int ANIM_DURATION_LONG = 100;
	private static final float SCALE_RATE = 1.1f;
	private FlowView mFlowView = null;
	protected TextView mTvTitle = null;
	protected ImageView mImgIcon = null;
	private String mTitle = null;
	private Drawable mBlockIcon = null;
	/**
	 * Defaults to true when the attribute is absent.
	 */
	protected boolean mScaleable = true;
	protected Context mContext = null;
	
	public RestSettingBlockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		if (attrs != null) {
			  TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RestSettingBlockView);
			  
			  mTitle = a.getString(R.styleable.RestSettingBlockView_blockTitle);
			  mBlockIcon = a.getDrawable(R.styleable.RestSettingBlockView_blockIcon);
			  mScaleable = a.getBoolean(R.styleable.RestSettingBlockView_scaleable, true);
			  a.recycle();
		}
		
		setClickable(true);
		setFocusable(true);
		
		// Runs after the attributes are read, so initUI can apply the stored title and icon.
		initUI();
	}
	
	protected void initUI() {
		LayoutInflater.from(mContext).inflate(R.layout.v2_rest_setting_block_view, this, true);

		mTvTitle = (TextView) findViewById(R.id.tv_setting_board_name);
		mImgIcon = (ImageView) findViewById(R.id.img_board_icon);
		
		//set value
		if (mTitle != null) {
			mTvTitle.setText(mTitle);
		}
		if (mBlockIcon != null) {
			mImgIcon.setImageDrawable(mBlockIcon);
		}
	}
	
	@Override
	public void dispatchSetSelected(boolean selected) {
		// Runs whenever setSelected is called on this tile, so a selection set without focus zooms
		// the tile as well.
		super.dispatchSetSelected(selected);
		
		if (selected) {
			zoomIn();
			if (mFlowView != null) {
				mFlowView.moveTo(this, SCALE_RATE);
			}
		} else {
			zoomOut();
		}
	}
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		
		if (gainFocus) {
			zoomIn();
			if (mFlowView != null) {
				mFlowView.moveTo(this, SCALE_RATE);
			}
		} else {
			zoomOut();
		}
	}
	
	private void zoomIn() {
		zoomAnim(1.0f, SCALE_RATE, 1.0f, SCALE_RATE, ANIM_DURATION_LONG, true, null);
	}
	
	private void zoomOut() {
		zoomAnim(SCALE_RATE, 1.0f, SCALE_RATE, 1.0f, ANIM_DURATION_LONG, true, null);
	}
	
	private void zoomAnim(float fromX, float toX, float fromY, float toY, int duration, 
			boolean fillAfter, Animation.AnimationListener animListener) {
		if (mScaleable) {
			// Raises the tile above its siblings so the enlarged tile is not covered by them.
			bringToFront();
			
			// Pivots at half the tile's own width and height, so the tile grows evenly around its
			// center.
			ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, 
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(duration);
			// Keeps the end scale after the animation finishes. A view animation changes only how
			// the tile is drawn, not its layout bounds.
			scaleAnimation.setFillAfter(fillAfter);
			scaleAnimation.setAnimationListener(animListener);

			startAnimation(scaleAnimation);
		}
	}
	
	/**
	 * Without a FlowView, focus and selection only zoom the tile.
	 */
	public void setFlowView(FlowView fv) {
		mFlowView = fv;
	}
}
