/*
 * Shows a full-screen dialog, anchored at the bottom, for picking one episode of a video, then
 * starts playback of that pick. The caller supplies the video detail and subject id through the
 * setters before the view is built, and both are saved and restored when the fragment is
 * recreated. The banner view reports page moves and item taps, which are forwarded to the grid
 * adapter so the grid shows the matching page. The arrow images drive the banner. Tapping a grid
 * cell records that episode as last played and launches the player.
 */
package cn.evvevo.v1_5.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.VideoPlayActivity;
import cn.evvevo.v1_5.adapter.DramaGridAdapter;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.ChooseDramaBannerView;
import cn.evvevo.v1_5.widget.ChooseDramaBannerView.OnChangePageListener;

import com.umeng.analytics.MobclickAgent;

/**
 * Holds one inflated root view for the fragment's lifetime, so its widgets and adapter are wired
 * only once.
 */
public class ChooseVideoDramaDialogFragment extends DialogFragment implements
		OnChangePageListener,OnClickListener {
	private static final String TAG = "ChooseVideoDramaDialogFragment";
	private ChooseDramaBannerView mBannerView;
	private GridView mGridView;
	private DramaGridAdapter mGridAdapter;
	private VideoDetailInfo2 mVideoDetailInfo;
	private View mRootView;
	private String mSubjectId;
	private int mCurrentPosition = 0;
	private ImageView img_toLeft,img_toRight;
	private DramaInfoWindow mDramaInfoWindow;
	/**
	 * A running page counter that goes down on each left page change and up on each right one. It
	 * is passed with a banner tap so the adapter can place that tap on the right page.
	 */
	private int mBannerViewPageIndex = 0;
	/**
	 * Set in onResume and read by the touch listener, so touch handling depends on the dialog
	 * having resumed at least once.
	 */
	WindowManager.LayoutParams params;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		dismissInfoWindow();
	}

	public void setVideoDetailInfo(VideoDetailInfo2 videoDetailInfo) {
		mVideoDetailInfo = videoDetailInfo;
	}

	public void setSubjectId(String subjectId) {
		mSubjectId = subjectId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates and wires the views. Later calls reuse them, and the parent
		// check below detaches the root from its old container, because adding a view that still
		// has a parent throws.
		if (mRootView == null) {
			mRootView = inflater.inflate(
					R.layout.choose_video_drama_dialog_fragment, container,
					false);
			mGridView = (GridView) mRootView.findViewById(R.id.drama_grid);
			img_toLeft = (ImageView) mRootView.findViewById(R.id.img_toLeft);
			img_toRight = (ImageView) mRootView.findViewById(R.id.img_toRight);
			img_toLeft.setOnClickListener(this);
			img_toRight.setOnClickListener(this);
			mBannerView = (ChooseDramaBannerView) mRootView
					.findViewById(R.id.choose_drama_banner);
			mGridAdapter = new DramaGridAdapter(getActivity(),mVideoDetailInfo);
			mGridView.setAdapter(mGridAdapter);
			
			mGridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The cell is marked selected before the dialog closes.
					mGridAdapter.setSelected(view);
					dismiss();
					// The adapter item is a boxed int: the episode's position, not the grid cell
					// index.
					int dramaPosition = (Integer) mGridAdapter.getItem(position);
					int lastDramaPosition = mVideoDetailInfo.getLastPlayedDramaPosition();
					// Only a different episode resets the stored played duration to 0. Choosing
					// the last played episode again keeps its duration.
					if(dramaPosition != lastDramaPosition){
						mVideoDetailInfo.setLastPlayedDramaPosition(dramaPosition);
						mVideoDetailInfo.setDramaPlayedDuration(0);
					}
					// The same detail object now carries the updated position and duration.
					VideoPlayActivity.run4Result(getActivity(), mSubjectId, mVideoDetailInfo,
							VideoInfoUtils.REQ_CODE_VIDEO_PLAY);
				}
			});
			
			mBannerView.setOnChangePageListener(this);
			mBannerView.setData(mVideoDetailInfo);

		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Dialog dlg = getDialog();
		// The window background is made transparent so only the layout's own panel is drawn.
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// A touch above the drama panel closes the dialog
		getView().setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The window height is the screen height (set in onResume), so the panel occupies
				// the bottom height pixels. For example, with a 1920 px screen and a 600 px dimen,
				// any touch with y < 1320 dismisses. Returning false lets the touch still reach
				// the child views.
				float height = (float) getActivity().getResources().getDimensionPixelSize(R.dimen.height_vod_video_filtrate_category_dialog);
				if (event.getY() < params.height - height) {
					dismiss();
				}
				return false;
			}
		});
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dlg = new Dialog(getActivity(), R.style.feedback_dialog);
		return dlg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_FRAME removes the default dialog frame. The layout and the window attributes
		// supply all the framing.
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
		// A dialog recreated by the fragment manager gets back what the setters gave it.
		if (savedInstanceState != null) {
			mVideoDetailInfo = savedInstanceState.getParcelable("extra_video_detail_info");
			mSubjectId = savedInstanceState.getString("extra_subject_id");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate.
		outState.putParcelable("extra_video_detail_info", mVideoDetailInfo);
		outState.putString("extra_subject_id", mSubjectId);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opens the analytics page session. onPause closes it.
		MobclickAgent.onPageStart(TAG);
        Dialog dlg = getDialog();
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		params = dlg.getWindow().getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Log.e(TAG, dm.widthPixels + ";" + dm.heightPixels);
		
		// The window spans the full screen and sits at the bottom, so the space above the panel
		// can be measured for touch dismissal.
		params.width = dm.widthPixels;
		params.height = dm.heightPixels;
		params.gravity = Gravity.BOTTOM;
		
		dlg.getWindow().setWindowAnimations(R.style.popwindow_anim_style_bottomtop);
		dlg.getWindow().setAttributes(params);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onChangePage(int direction) {
		// A left change steps the adapter back and decrements the page counter. A right change
		// steps it forward and increments the counter. Any other value does nothing.
		switch (direction) {
		case DIRECTION_LEFT:
			mGridAdapter.changePrvPage();
			mBannerViewPageIndex--;
			break;

		case DIRECTION_RIGHT:
			mGridAdapter.changeNextPage();
			mBannerViewPageIndex++;
			break;

		default:
			break;
		}
	}

	@Override
	public void onMoveLeft() {
		// Unlike onChangePage, these moves step the adapter but leave mBannerViewPageIndex
		// unchanged.
		mGridAdapter.changePrvPage();
	}

	@Override
	public void onMoveRight() {
		mGridAdapter.changeNextPage();
	}

	@Override
	public void onItemClick(int position) {
		// The adapter receives the tapped banner position together with the counted page index.
		mGridAdapter.changePage(position,mBannerViewPageIndex);
		mCurrentPosition = position;
	}

	private void dismissInfoWindow() {
		if (mDramaInfoWindow != null)
			mDramaInfoWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		// The arrows only tell the banner to move, with true as the flag. The grid follows through
		// the banner's listener callbacks.
		switch (v.getId()) {
		case R.id.img_toLeft:
			mBannerView.onLeft(true);
			break;
        case R.id.img_toRight:
        	mBannerView.onRight(true);
			break;
		default:
			break;
		}
	}
}
