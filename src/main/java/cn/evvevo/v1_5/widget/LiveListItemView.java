/*
 * A grid item for the live channel list that holds a channel icon, a stored-marker icon and a name
 * label. Selection drives its scaling: selecting starts the scale-out animator built by ScaleUtils
 * and deselecting starts the scale-in one, each cancelling the other.
 */
package cn.evvevo.v1_5.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.util.ScaleUtils;

public class LiveListItemView extends RelativeLayout implements View.OnFocusChangeListener{
	
	private static final String TAG = "LiveListItemView";
	public ImageView channelIconIv;
	public ImageView storedIconIv;
	public StyledTextView channelFtv;
	
	/** 缩放动画*/
    private ObjectAnimator mScaleOutAnim = null;
    private ObjectAnimator mScaleInAnim = null;
	
	public LiveListItemView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.v2_live_channels_list_gv_item, this, true);
		channelIconIv = (ImageView) findViewById(R.id.iv_channel_icon);
		storedIconIv = (ImageView) findViewById(R.id.iv_channel_store_icon);
		channelFtv = (StyledTextView) findViewById(R.id.ftv_channel_name);
		initAnim();
	}
	
	private void initAnim() {
        // Frame delay is a static setting shared by all animators in the process, so this changes
        // animation timing app-wide, not just for this item.
        ObjectAnimator.setFrameDelay(50);
        mScaleOutAnim = ScaleUtils.getPropertyScaleOutAnimation(this);
        mScaleInAnim = ScaleUtils.getPropertyScaleInAnimation(this);
    }

	//自定义焦点动画，可以在此处加
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.d(TAG, "onFocusChange: "+hasFocus);
	}

	@Override
	public void setSelected(boolean selected) {
		// Cancelling the opposite animator stops it from fighting the new one when selection flips
		// mid-animation.
		if (selected) {
            mScaleOutAnim.start();
            mScaleInAnim.cancel();
        } else {
            mScaleInAnim.start();
            mScaleOutAnim.cancel();
        }
		// Super is still called so the selected state reaches this view's drawable state and its
		// children.
		super.setSelected(selected);
	}
}
