/*
 * Adds a bar with two text buttons that start or pause every download, meant for D-pad navigation.
 * Clicks go to one OnCtrlListener as onStartAll or onPauseAll. Focus changes go first to an
 * optional outside focus listener, then drive a scale animation and the selected state on the
 * button. Key handling keeps horizontal focus inside the bar.
 */
package cn.evvevo.v1_5.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvevo.mobile.R;

public class DownloadCtrlView extends RelativeLayout implements View.OnFocusChangeListener,View.OnClickListener{
	private static final String TAG = DownloadCtrlView.class.getSimpleName();
	/**
	 * A focused button grows to 1.1 times its size on both axes; the value is public, so other
	 * code can use the same factor.
	 */
	public static final float SCALE = 1.1f;
	private static final long DURATION = 200;
	private Context mContext;
	private TextView mStartAllBtn,mPauseAllBtn;
	private OnCtrlListener onCtrlListener;
    private OnFocusChangeListener onFocusChangeListener;

    public void setOnCtrlListener(OnCtrlListener onCtrlListener){
    	this.onCtrlListener = onCtrlListener;
    }

    /**
     * This listener is called for each button with the button view, not this layout, and it runs
     * before the scaling animation starts.
     */
    public void setOnItemFoucsListener(OnFocusChangeListener onFocusChangeListener){
        this.onFocusChangeListener = onFocusChangeListener;
    }
	
	public DownloadCtrlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the returned view is this layout, so the lookups below search
		// the freshly inflated children.
		View view = inflater.inflate(R.layout.v2_download_ctrl, this,true);
		mStartAllBtn = (TextView)view.findViewById(R.id.my_download_start_all);
		mPauseAllBtn = (TextView)view.findViewById(R.id.my_download_pause_all);
		mStartAllBtn.setOnFocusChangeListener(this);
		mPauseAllBtn.setOnFocusChangeListener(this);
		mStartAllBtn.setOnClickListener(this);
		mPauseAllBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views other than the two buttons are ignored, and clicks do nothing while no listener is
		// set.
		switch(v.getId()){
		case R.id.my_download_start_all://全部开始
			if(onCtrlListener != null){
				onCtrlListener.onStartAll();
			}
			break;
		case R.id.my_download_pause_all://全部暂停
			if(onCtrlListener != null){
				onCtrlListener.onPauseAll();
			}
			break;
		}
	}
	
	public interface OnCtrlListener{
		
		void onStartAll();
		
		void onPauseAll();
	}

	@Override
	public void onFocusChange(View view, boolean isFocused) {
        if(onFocusChangeListener != null){
            onFocusChangeListener.onFocusChange(view,isFocused);
        }
		// Gaining focus scales from 1.0 to 1.1 over 200 ms and brings the button to the front, so
		// the larger bounds draw over its sibling. Losing focus always animates from 1.1 back to
		// 1.0.
		if (isFocused) {
			PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX",
					1.0f, SCALE);
			PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY",
					1.0f, SCALE);
			ObjectAnimator animUp = ObjectAnimator.ofPropertyValuesHolder(view,
					p1, p2);
			animUp.setDuration(DURATION);
			animUp.start();
			view.bringToFront();
		} else {

			PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX",
					SCALE, 1.0f);
			PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY",
					SCALE, 1.0f);
			ObjectAnimator animDown = ObjectAnimator.ofPropertyValuesHolder(
					view, p1, p2);
			animDown.setDuration(DURATION);
			animDown.start();
		}
		// The selected state follows focus, so drawables keyed on state_selected change along with
		// the scaling.
		view.setSelected(isFocused);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// Only key-down presses of left or right are handled. Left always focuses "start all" and
		// right always focuses "pause all", and the event is consumed so default focus search
		// cannot leave the bar sideways. Up, down and key-up events take the normal path.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_DPAD_LEFT: 
                mStartAllBtn.requestFocus();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            	 mPauseAllBtn.requestFocus();
            	 return true;
            }
        }
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void setFocusable(boolean focusable) {
		// Both buttons follow first, so an unfocusable bar also stops its buttons from taking
		// focus.
		mPauseAllBtn.setFocusable(focusable);
		mStartAllBtn.setFocusable(focusable);
		super.setFocusable(focusable);
	}
	

}
