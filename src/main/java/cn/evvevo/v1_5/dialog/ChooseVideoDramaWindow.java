/*
 * Shows the episode chooser layout in a focusable PopupWindow below an anchor view, and dims the
 * host activity while it is open. Move events from the banner are forwarded to a FlowView, so the
 * flow view follows the item the banner moved to. show() opens the popup and then dims the
 * activity. onDismiss restores the alpha that was saved at that moment.
 */
package cn.evvevo.v1_5.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.callback.OnMoveToListener;
import cn.evvevo.v1_5.widget.ChooseDramaBannerView;
import cn.evvevo.v1_5.widget.FlowView;

public class ChooseVideoDramaWindow implements OnDismissListener {
	private static final String TAG = "ChooseVideoDramaWindow";
	private Activity mActivity;
	private PopupWindow mWindow;
	private View mRootView, mAnchorView;
	private float mWindowAlpha;
	private ChooseDramaBannerView mBannerView;
	private FlowView mFlowView;
	private VideoDetailInfo2 mVideoDetailInfo;

	public ChooseVideoDramaWindow(Activity activity, View anchorView,
			VideoDetailInfo2 videoDetailInfo) {
		mActivity = activity;
		mAnchorView = anchorView;
		mVideoDetailInfo = videoDetailInfo;
		mRootView = LayoutInflater.from(mActivity).inflate(
				R.layout.choose_video_drama_dialog_fragment, null);
		mBannerView = (ChooseDramaBannerView) mRootView
				.findViewById(R.id.choose_drama_banner);
		mFlowView = (FlowView) mRootView.findViewById(R.id.flow_view);

		mBannerView.setOnMoveListener(new OnMoveToListener() {

			@Override
			public void onMoveTo(View itemView, float scale, int offsetX,
					int offsetY, boolean isSmooth) {
				mFlowView.moveTo(itemView, scale, offsetX, offsetY, isSmooth);
			}
		});

		// A focusable popup takes key events and touches, so the back key reaches the popup first.
		mWindow = new PopupWindow(mRootView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		// A non-null background drawable is set so that touches outside the popup and the back key
		// can dismiss it on platform versions that need one.
		mWindow.setBackgroundDrawable(new BitmapDrawable(mActivity
				.getResources()));
		mWindow.update();
		mWindow.setAnimationStyle(R.style.popwindow_anim_style_bottomtop);
		mWindow.setOnDismissListener(this);
	}

	public void show() {
		mWindow.showAsDropDown(mAnchorView);
		dimWindow();
	}

	@Override
	public void onDismiss() {
		shineWindow();
	}

	private void dimWindow() {
		LayoutParams p = mActivity.getWindow().getAttributes();
		// The activity's current alpha is saved so that shineWindow can restore the exact value
		// instead of assuming full opacity.
		mWindowAlpha = p.alpha;
		// 0.5 draws the activity at half opacity behind the popup.
		p.alpha = 0.5f;
		mActivity.getWindow().setAttributes(p);
	}

	private void shineWindow() {
		LayoutParams p = mActivity.getWindow().getAttributes();
		p.alpha = mWindowAlpha;
		mActivity.getWindow().setAttributes(p);
	}
}
