/*
 * Presents a bottom-anchored filter sheet with four wheel pickers for area, category, year and
 * sort order. Whenever a wheel reports a selection, the current picks of all four wheels go to an
 * IVodFiltrateClickListener. Filter lists arrive through updateFiltrates, and the wheels are
 * filled from them either right away while the dialog is resumed or in onActivityCreated; mLoaded
 * records whether that filling succeeded. Wheel positions are applied through delayed handler
 * messages rather than directly. The clear control resets every pick to null and reports four
 * nulls.
 */
package cn.evvevo.v1_5.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VodFiltrateCategory;
import cn.evvevo.v1_5.bean.VodFiltrateCategoryGather;
import cn.evvevo.v1_5.util.WeakReferenceHandler;
import cn.evvevo.v1_5.widget.WheelView;

import com.velbeno.clientcommon.log.FormatDebuger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VodFiltrateCategoryDialog extends DialogFragment implements
		WeakReferenceHandler.IHandlerCallback, View.OnKeyListener, View.OnClickListener,
		WheelView.OnSelectedListener {

	public interface IVodFiltrateClickListener {
		public void vodFiltrateClick(VodFiltrateCategory area,
				VodFiltrateCategory category, VodFiltrateCategory year,
				VodFiltrateCategory orderby);
	}

	public interface OnShowCompleteListener {
		public void onShowComplete();
	}

	public interface OnDismissListener {
		public void onDismiss();
	}

	private static final String TAG = VodFiltrateCategoryDialog.class
			.getSimpleName();

	private static final FormatDebuger D = new FormatDebuger(
			VodFiltrateCategoryDialog.TAG);

	private View mRootView;

	private WheelView mWvArea;
	private WheelView mWvCategory;
	private WheelView mWvYear;
	private WheelView mWvOrderBy;
	private View mViewClear;

	/**
	 * Backing lists for the four wheels; wheel positions index straight into them, so each wheel's
	 * names are built in the same order as its list.
	 */
	private List<VodFiltrateCategory> mAreaList;
	private List<VodFiltrateCategory> mCategoryList;
	private List<VodFiltrateCategory> mYearList;
	private List<VodFiltrateCategory> mOrderByList;

	/**
	 * Current picks; null means nothing is picked, and a reset sets all four back to null.
	 */
	private VodFiltrateCategory mSelArea;
	private VodFiltrateCategory mSelCategory;
	private VodFiltrateCategory mSelYear;
	private VodFiltrateCategory mSelOrderBy;

	private WeakReferenceHandler mHandler;

	/**
	 * mLoaded turns true once the wheels have been filled from valid lists; mActive is true
	 * between onResume and onPause and decides whether updateFiltrates fills the wheels
	 * immediately.
	 */
	private boolean mLoaded;
	private boolean mActive;

	private IVodFiltrateClickListener mFiltrateClickListener;

	private OnShowCompleteListener mShowCompleteListener;

	private OnDismissListener mDismissListener;
	private static final int MSG_UPDATE_WHEELVIEW_SELECTION = 1;
	private static final int MSG_FIRST_INIT_WHEELVIEW_SELECTION = 2;
	private static final int MSG_FIRST_INIT_FLOWVIEW = 3;

	public VodFiltrateCategoryDialog() {
		mRootView = null;
		mWvArea = null;
		mWvCategory = null;
		mWvYear = null;
		mWvOrderBy = null;
		mViewClear = null;

		mAreaList = null;
		mCategoryList = null;
		mYearList = null;
		mOrderByList = null;

		mSelArea = null;
		mSelCategory = null;
		mSelYear = null;
		mSelOrderBy = null;

		// Built with this fragment as its callback, so handleMessage below receives the delayed
		// positioning messages.
		mHandler = new WeakReferenceHandler(this);

		mLoaded = false;
		mActive = false;

		mFiltrateClickListener = null;
		mShowCompleteListener = null;
		mDismissListener = null;
	}

	/**
	 * MSG_UPDATE positions the wheels once; MSG_FIRST_INIT positions them and then queues
	 * MSG_FIRST_INIT_FLOWVIEW 320 ms later.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (MSG_UPDATE_WHEELVIEW_SELECTION == msg.what) {
			updateWheelSelection();
		} else if( MSG_FIRST_INIT_WHEELVIEW_SELECTION == msg.what){
			updateWheelSelection();
			mHandler.sendEmptyMessageDelayed(MSG_FIRST_INIT_FLOWVIEW, 320);
		}
	}
	/**
	 * Moves each wheel to the indexOf position of its stored pick, which relies on
	 * VodFiltrateCategory equality; a null pick leaves that wheel where it is, and a pick missing
	 * from its list yields -1, which is passed on as is.
	 */
	private void updateWheelSelection(){
		int index = 0;
		if (isFiltrateListValidate()) {
			
			if (mSelArea != null) {
				index = mAreaList.indexOf(mSelArea);
				mWvArea.setSelectionByPlain(index);
			}
	
			if (mSelCategory != null) {
				index = mCategoryList.indexOf(mSelCategory);
				mWvCategory.setSelectionByPlain(index);
			}
	
			if (mSelYear != null) {
				index = mYearList.indexOf(mSelYear);
				mWvYear.setSelectionByPlain(index);
			}
	
			if (mSelOrderBy != null) {
				index = mOrderByList.indexOf(mSelOrderBy);
				mWvOrderBy.setSelectionByPlain(index);
			}

		}
	}
	@Override
	public void onResume() {
		super.onResume();
		mActive = true;
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		mActive = false;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mDismissListener != null) {
			mDismissListener.onDismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// 使用一个自定义的style
		Dialog dlg = new Dialog(getActivity(), R.style.feedback_dialog);
		return dlg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view and its listeners are created once; on later calls the cached view is only
		// detached from any old parent, since a view can have only one parent.
		if (null == mRootView) {
			mRootView = inflater.inflate(
					R.layout.v2_dialog_vod_filtrate_category, container, false);
			mWvArea = (WheelView) mRootView
					.findViewById(R.id.wheelview_vod_filtrate_area);
			mWvCategory = (WheelView) mRootView
					.findViewById(R.id.wheelview_vod_filtrate_category);
			mWvYear = (WheelView) mRootView
					.findViewById(R.id.wheelview_vod_filtrate_year);
			mWvOrderBy = (WheelView) mRootView
					.findViewById(R.id.wheelview_vod_filtrate_order);
			mViewClear = mRootView
					.findViewById(R.id.view_clear_filtrate_selected);

			// The area wheel takes focus first, so key navigation starts on it.
			mWvArea.requestFocus();

			WheelView[] views = new WheelView[] { mWvArea, mWvCategory, mWvYear, mWvOrderBy };
			int length = views.length;
			for (int i = 0; i < length; i++) {
				WheelView wv = views[i];
				wv.setOnSelectedListener(this);
			}

			mViewClear.setOnClickListener(this);
			mViewClear.setOnKeyListener(this);
		}else{
			ViewGroup vg = (ViewGroup)mRootView.getParent();
			if(vg != null){
				vg.removeView(mRootView);
			}
		}

		// The show listener is attached on each view creation; getDialog is null when the fragment
		// is not shown as a dialog, hence the check.
		Dialog dlg = getDialog();
		if (dlg != null) {
			dlg.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					if (mShowCompleteListener != null) {
						mShowCompleteListener.onShowComplete();
					}
				}

			});
		}

		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Dialog dlg = getDialog();
		// 下面语句是消除对话框的边界
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		android.view.WindowManager.LayoutParams params = dlg.getWindow()
				.getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Width takes the longer and height the shorter display side, a landscape size; onStart
		// runs later and overwrites both with the raw display size.
		params.width = Math.max(dm.widthPixels, dm.heightPixels);
		params.height = Math.min(dm.widthPixels, dm.heightPixels);
		dlg.getWindow().setAttributes(params);

		// Touches above the sheet dismiss it: with a window height of 1080 and a sheet height
		// dimension of 400 px, any touch with y below 680 closes the dialog. Returning false lets
		// the touch carry on to normal handling.
		getView().setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float y = event.getY();
				float height = getActivity().getResources().getDimensionPixelSize(R.dimen.height_vod_video_filtrate_category_dialog);				
				if(y< params.height - height){
			        dismiss();
				}
				return false;
			}});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first creation, or a retry after invalid lists, builds the wheels. A re-created view
		// keeps its filled wheels because the root view is cached, so only the picks are restored.
		if (!mLoaded) {
			mLoaded = initWheelView();
		} else {
			restoreWheelView();
		}
	}

	/**
	 * Does nothing unless all four lists are valid. Otherwise it fills any null pick with the
	 * first entry of its list and posts positioning with zero delay, so it runs after the current
	 * lifecycle call returns; the FLOWVIEW message follows after 300 ms.
	 */
	private void restoreWheelView() {
		
		if(isFiltrateListValidate()){
		
		if (mSelArea == null) {
			mSelArea = mAreaList.get(0);
		}
		if (mSelCategory == null) {
			mSelCategory = mCategoryList.get(0);
		}
		if (mSelYear == null) {
			mSelYear = mYearList.get(0);
		}
		if (mSelOrderBy == null) {
			mSelOrderBy = mOrderByList.get(0);
		}
		mHandler.sendEmptyMessageDelayed(MSG_UPDATE_WHEELVIEW_SELECTION, 0);
		mHandler.sendEmptyMessageDelayed(MSG_FIRST_INIT_FLOWVIEW, 300);
		}
	}

	/**
	 * Gives each wheel the names of its list in list order, sets every pick to index 0 and
	 * schedules the first positioning 500 ms later. If any list is null or empty it touches
	 * nothing and returns false, so mLoaded stays false and the next onActivityCreated tries
	 * again.
	 */
	private boolean initWheelView() {
		if (isFiltrateListValidate()) {
			int length = mAreaList.size();
			List<String> list = new ArrayList<String>(length);
			for (VodFiltrateCategory element : mAreaList) {
				list.add(element.getName());
			}
			mWvArea.setData(list);
			mSelArea = mAreaList.get(0);

			length = mCategoryList.size();
			list = new ArrayList<String>(length);
			for (VodFiltrateCategory element : mCategoryList) {
				list.add(element.getName());
			}
			mWvCategory.setData(list);
			mSelCategory = mCategoryList.get(0);

			length = mYearList.size();
			list = new ArrayList<String>(length);
			for (VodFiltrateCategory element : mYearList) {
				list.add(element.getName());
			}
			mWvYear.setData(list);
			mSelYear = mYearList.get(0);

			length = mOrderByList.size();
			list = new ArrayList<String>(length);
			for (VodFiltrateCategory element : mOrderByList) {
				list.add(element.getName());
			}
			mWvOrderBy.setData(list);
			mSelOrderBy = mOrderByList.get(0);
			mHandler.sendEmptyMessageDelayed(MSG_FIRST_INIT_WHEELVIEW_SELECTION, 500);
			return true;
		}
		return false;
	}

	/**
	 * Stores the four lists from the gather object. The wheels are rebuilt at once only while the
	 * dialog is resumed; otherwise onActivityCreated builds them if nothing has loaded yet.
	 */
	public void updateFiltrates(VodFiltrateCategoryGather categoryGather) {
		mAreaList = categoryGather.getAreaList();
		mCategoryList = categoryGather.getCategoryList();
		mYearList = categoryGather.getYearList();
		mOrderByList = categoryGather.getOrderList();

		if (mActive) {
			mLoaded = initWheelView();
		}
	}
	
	/**
	 * Runs after onViewCreated and overrides its sizing with the full display width and height,
	 * bottom gravity and a bottom-to-top window animation.
	 */
	public void onStart() {
	    super.onStart();
	    
        Dialog dlg = getDialog();
        android.view.WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        params.gravity = Gravity.BOTTOM;
        dlg.getWindow().setWindowAnimations(R.style.popwindow_anim_style_bottomtop);
        dlg.getWindow().setAttributes(params);
        
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the clear view count, and nothing is reset or reported while the lists
		// are invalid. The listener gets four nulls, meaning no filter.
		if (v == mViewClear) {
			if (isFiltrateListValidate()) {
				resetSelCategory2Null();
				setFiltrateClearPressed(true);
				if (mFiltrateClickListener != null) {
					mFiltrateClickListener.vodFiltrateClick(null, null, null,
							null);
				}
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Key-down of Enter or D-pad center on the clear view does the clear work of a click and
		// consumes the key.
		if (isFiltrateListValidate()
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& v.getId() == R.id.view_clear_filtrate_selected) {
			if (KeyEvent.KEYCODE_ENTER == keyCode
					|| KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
				setFiltrateClearPressed(event.getAction() == KeyEvent.ACTION_DOWN);
				if (mFiltrateClickListener != null) {
					mFiltrateClickListener.vodFiltrateClick(null, null, null,
							null);
				}
				// Unlike onClick, the listener is notified before the selections are reset.
				// Returning true keeps default handling from performing a click as well.
				resetSelCategory2Null();
				return true;
			}
		}
		// The matching key-up only removes the pressed look, and unlike key-down it does so even
		// when the lists are invalid.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& v.getId() == R.id.view_clear_filtrate_selected
				&& (KeyEvent.KEYCODE_ENTER == keyCode
						|| KeyEvent.KEYCODE_DPAD_CENTER == keyCode)) {
			setFiltrateClearPressed(false);
			return true;
		}
		return false;
	}

	/**
	 * True only when all four lists are non-null and hold at least one entry; the methods that
	 * index the lists or position the wheels check this first.
	 */
	private boolean isFiltrateListValidate() {
		boolean flag = true;
		flag = mAreaList != null && mAreaList.size() >= 1;
		flag = flag && mCategoryList != null && mCategoryList.size() >= 1;
		flag = flag && mYearList != null && mYearList.size() >= 1;
		flag = flag && mOrderByList != null && mOrderByList.size() >= 1;
		return flag;
	}
	
	
	/**
	 * Sets all four picks to null and, if the lists are valid, puts each wheel back at index 0; it
	 * does not notify the filtrate listener itself.
	 */
	public void resetSelCategory2Null() {
		mSelOrderBy = null;
		mSelYear = null;	
		mSelCategory = null;
		mSelArea = null;
		if (isFiltrateListValidate()){
			mWvArea.setSelectionByPlain(0);
			mWvCategory.setSelectionByPlain(0);
			mWvYear.setSelectionByPlain(0);
			mWvOrderBy.setSelectionByPlain(0);
		}
	}

	/*
	 * Callback
	 */
	public void setShowCompleteListener(OnShowCompleteListener listener) {
		mShowCompleteListener = listener;
	}

	public void setDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	public void setFiltrateClickListener(IVodFiltrateClickListener listener) {
		this.mFiltrateClickListener = listener;
	}

	/**
	 * Looks up the clear view by id on the cached root view, so onCreateView must have run.
	 */
	private void setFiltrateClearPressed(boolean isPressed) {
		mRootView.findViewById(R.id.view_clear_filtrate_selected).setPressed(
				isPressed);
	}

	@Override
	public void onSelection(View wheelview, int position) {
		if (isFiltrateListValidate()) {
			if (wheelview == mWvArea) {
				mSelArea = mAreaList.get(position);
			} else if (wheelview == mWvCategory) {
				mSelCategory = mCategoryList.get(position);
			} else if (wheelview == mWvYear) {
				mSelYear = mYearList.get(position);
			} else if (wheelview == mWvOrderBy) {
				mSelOrderBy = mOrderByList.get(position);
			}

			if (mFiltrateClickListener != null) {
				mFiltrateClickListener.vodFiltrateClick(mSelArea, mSelCategory,
						mSelYear, mSelOrderBy);
			}
		}
	}

	@SuppressWarnings("unused")
	private Rect rect2ScreenRect(View v, Rect srcRect) {
		int[] pos = new int[2];
		v.getLocationInWindow(pos);
		int x = pos[0];
		int y = pos[1];
		Rect r = new Rect(srcRect.left + x, srcRect.top + y, srcRect.right + x,
				srcRect.bottom + y);
		return r;
	}

}
