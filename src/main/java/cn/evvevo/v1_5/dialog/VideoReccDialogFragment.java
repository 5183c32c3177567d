/*
 * Shows a full-screen dialog with a list of video items and a quit button, and passes item picks
 * and quit requests to the host activity. The host is captured in onAttach if it implements
 * OnReccItemClickListener; without such a host, a pick or a quit just dismisses the dialog. The
 * list must be supplied through setReccDataList before the view is built, because fillData binds a
 * new adapter to the stored list each time onCreateView runs. The inflated root view is cached and
 * reused when the view is created again.
 */
package cn.evvevo.v1_5.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.CommonVideoListAdapter;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.widget.MetroRecyclerView;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class VideoReccDialogFragment extends DialogFragment
                          implements View.OnClickListener, MetroItemClickListener {
	
	/**
	 * Implemented by the host activity; once it is present, closing the dialog is left to the
	 * host, because quit and item clicks no longer dismiss it here.
	 */
	public interface OnReccItemClickListener {
		public void onReccItemClick(int pos);
		public void onReccQuit();
	}

	private static final String TAG = "VideoReccDialogFragment";
	private OnReccItemClickListener mCallback;
	
	private StyledTextView mQuitBtn;
	private MetroRecyclerView mListView;
	private CommonVideoListAdapter mAdapter;
	private List<VideoBriefItem> mDataList;
	
	private View mRootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface makes the cast throw; catching that leaves
        // mCallback null, which switches quit and item clicks to plain dismissal.
        try {
        	mCallback = (OnReccItemClickListener) activity;
        } catch (Exception e) {
        	mCallback = null;
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view and its wiring are built once and reused when the fragment's view is
		// created again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.v2_video_recc_dlg_layout, container, false);
			
	        mQuitBtn = (StyledTextView) mRootView.findViewById(R.id.quit_btn);
	        mListView = (MetroRecyclerView) mRootView.findViewById(R.id.recc_list_view);
	        MetroRecyclerView.MetroGridLayoutManager selfLayoutManager = new MetroRecyclerView.MetroGridLayoutManager(getActivity(), 1, 0);
	        mListView.setLayoutManager(selfLayoutManager);
	        
		    mQuitBtn.setOnClickListener(this);
		}
		// A cached view may still be attached to its previous container; a view can have only one
		// parent, so it must be detached before it is returned.
		ViewGroup parent = (ViewGroup)mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
	    // Rebinding on every call picks up any list set through setReccDataList since the last
	    // build.
	    fillData();
        return mRootView;
	}
	
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); 
        Dialog dlg = getDialog();
        // 下面语句是消除对话框的边界，设置为全屏
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        android.view.WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The window is sized to the display's pixel size again on each resume.
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        dlg.getWindow().setAttributes(params);
    }
    
    @Override
    public void onPause() {
        super.onPause();        
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 使用一个自定义的style
        Dialog dlg = new Dialog(getActivity(), R.style.feedback_dialog);
        dlg.setOnKeyListener(new Dialog.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                int action = event.getAction();
                // Only the key-down of Back is consumed and turned into quit; other keys and
                // actions return false and keep their default handling.
                if (action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) { 
                        quit();
                        return true;
                    }
                }
                return false;
            }});
        return dlg;
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_btn:
			quit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(View parent, View v, int position) {
		// The parent id picks out this dialog's own list view before the position is acted on.
		switch(parent.getId()) {
		case R.id.recc_list_view:
			onReccItemClick(position);
			break;
		default:
			break;
		}
	}
	
	public void setReccDataList(List<VideoBriefItem> reccList) {
		mDataList = reccList;
	}
	
	private void fillData() {
		mAdapter = new CommonVideoListAdapter(getActivity(), mDataList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
    }
	
	private void quit() {
		if (mCallback != null) {
			mCallback.onReccQuit();
		} else {
			dismiss();
		}
	}
	
	/**
	 * Same routing as quit: the position goes to the host, or the dialog closes when there is no
	 * host.
	 */
	private void onReccItemClick(int pos) {
		if (mCallback != null) {
			mCallback.onReccItemClick(pos);
		} else {
			dismiss();
		}
	}
}
