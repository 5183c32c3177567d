/*
 * Adds a download progress ring to a grid item. The ring's layout is inflated from a ViewStub in
 * the constructor and starts visible. setDownloadStatus maps a VideoChild status to ring
 * visibility and a CycleBar display status.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoChild;

public class DownloadItemView extends MetroGridItemView {

	private static final String TAG = DownloadItemView.class.getSimpleName();
	private View layoutCycleBar;
	private CycleBar cycleBar;
	
	public DownloadItemView(Context context,ViewGroup.LayoutParams mLayoutParams) {
		super(context, mLayoutParams);		
		// A ViewStub inflates only once, so the ring and its container are looked up only after
		// inflation, when they exist.
		ViewStub stubDownloadBar = (ViewStub)findViewById(R.id.stub_download_bar);
		stubDownloadBar.inflate();
		cycleBar = (CycleBar)findViewById(R.id.video_grid_cyclebar);
		layoutCycleBar = findViewById(R.id.video_grid_layout_cyclebar);
		layoutCycleBar.setVisibility(VISIBLE);
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}
	
	public void showProgress(){
		layoutCycleBar.setVisibility(VISIBLE);
	}
	
	public void setProgress(float progress){
		cycleBar.setProgress(progress);
	}
	
	public void dismissProgress(){
		layoutCycleBar.setVisibility(GONE);
	}

	/**
	 * iconView is inherited from MetroGridItemView, and the number is shown as decimal text.
	 */
	public void setTagNumber(int number){
		iconView.setTagNumber(String.valueOf(number));
	}
	
	public void setDownloadStatus(int status){
	
		// maps the task's download status to the cycle bar's display status
		switch(status){
			case VideoChild.DOWNLOAD_WAIT:
				showProgress();
				cycleBar.setStatus(CycleBar.WAIT);
				break;
			case VideoChild.DOWNLOADING:
				showProgress();
				cycleBar.setStatus(CycleBar.START);
				break;
			// A finished download hides the ring without changing its status. Any status not
			// listed leaves both visibility and status unchanged.
			case VideoChild.DOWNLOAD_SUCCUSS:
				dismissProgress();
				break;
			case VideoChild.DOWNLOAD_STOP:
				showProgress();
				cycleBar.setStatus(CycleBar.PAUSE);
				break;
			case VideoChild.DOWNLOAD_FAIL:
				showProgress();
				cycleBar.setStatus(CycleBar.FAILED);
				break;
		}
	
	}
	
}
