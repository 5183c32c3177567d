/*
 * Shows a grid of live programs for one channel category, loading the category list first and then
 * that category's programs. onViewCreated calls selectCategory. With no categories held yet, that
 * calls getData. The category response builds the list and calls switchCategory to clear the grid,
 * then requestPrograms. The program response filters by start time and either fills the grid or
 * shows the empty view. categoryIndex, categories and programList are shared by every step.
 * dataLoaded and viewReady are true only between a fillData and the next resetContent, onAttach or
 * onDetach.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.ChannelCategory;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.request.ChannelCategoryRequest;
import cn.evvevo.v1_5.request.ChannelProgramRequest;
import cn.evvevo.v1_5.result.ChannelCategoryResult;
import cn.evvevo.v1_5.result.ChannelProgramResult;
import cn.evvevo.v1_5.adapter.ProgramAdapter;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.ScreenUtils;
import cn.evvevo.v1_5.util.TimeUtils;

import com.analytics.agent.PageStats;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.SpanUtils;
import com.velbeno.clientcommon.key.KeyService;
import com.velbeno.clientcommon.key.KeyUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveGuideFragment extends FullBaseFragment {
	
	/**
	 * Both request ids are shared by all instances; onRequestSuccess branches on them and onStop
	 * cancels them.
	 */
	private static final int categoryRequestId = RequestIdGenFactory.gen();
	
	private static final int programRequestId = RequestIdGenFactory.gen();
	
	private GridView gridView;
	
	private ProgramAdapter programAdapter;
	
	/**
	 * Null until a category response arrives; selectCategory and switchCategory fall back to
	 * getData while it is null or empty.
	 */
	private List<ChannelCategory> categories;
	
	private List<ChannelProgram> allPrograms;
	
	private ChannelCategory selectedCategory;
	
	/**
	 * One list instance is reused for every category; it is cleared and refilled in place and
	 * handed to the adapter.
	 */
	List<ChannelProgram> programList = new ArrayList<ChannelProgram>();
	
	/**
	 * Kept across view re-creation, so onViewCreated reselects the last category used.
	 */
	private int categoryIndex = 0;
	
	private boolean dataLoaded = false;
	
	private boolean viewReady = false;
	
	@Override
	protected final View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.v2_live_guide_programs, container, false);
	}
	
	@Override
	protected final void initUI() {
		super.initUI();
		// Loading shows until fillData, notifyNoData or notifyError replaces it.
		mLoadingPb.setVisibility(View.VISIBLE);
		setMainTitle(R.string.live_guide_main_title);
		PullToRefreshGridView mShowList = (PullToRefreshGridView) mRootView.findViewById(R.id.gv_programs);
		// The pull-to-refresh wrapper is only used to reach its inner GridView, which receives
		// every later call.
		gridView = mShowList.getRefreshableView();
		gridView.setOnItemClickListener(new LiveGuideItemClickListener(this));
		gridView.setOnFocusChangeListener(new LiveGuideFocusChangeListener(this));
        // On small screens the grid takes fixed sizes from resources; a missing LayoutParams is
        // replaced with an empty one before the width and height are set.
        if (ScreenUtils.isSmallScreen()){
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            if (params == null)
                params = new ViewGroup.LayoutParams(0, 0);
            Resources res = getResources();
            params.width = (int) res.getDimension(R.dimen.width_vod_video_gridview);
            params.height = (int) res.getDimension(R.dimen.height_vod_video_gridview);
            gridView.setLayoutParams(params);
        }
	}

	@Override
	public final void requestFocus() {
		super.requestFocus();
		// The grid is made focusable first, so the focus request that follows can land on it.
		gridView.setFocusable(true);
		gridView.requestFocus();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dataLoaded = false;
		viewReady = false;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		dataLoaded = false;
		viewReady = false;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Cancels both in-flight requests by id when the fragment stops.
		mTaskDispatcher.cancel(categoryRequestId);
		mTaskDispatcher.cancel(programRequestId);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		KeyService.runIntentService(mActivity, HttpUtils.getHost());
		// Starts loading with the stored index; the categories are fetched first unless this
		// instance already holds them.
		selectCategory(categoryIndex);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PageStats.onPageEnd("LiveGuideFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		PageStats.onPageStart("LiveGuideFragment");
	}
	
	@Override
	public final void onRequestCancel(int taskId) {
	}
	
	@Override
	public final void onRequestSuccess(int taskId, BaseResult res) {
		if (taskId == categoryRequestId) {
			List<ChannelCategory> allCategories =((ChannelCategoryResult)res).getChannelCategorys();
			List<ChannelCategory> videoCategories = null;
			if (allCategories != null && allCategories.size() > 0) {
				videoCategories = new ArrayList<ChannelCategory>();
				// A synthetic first entry with a null id and type 2 is added ahead of the server
				// categories, so index 0 always selects it and its program request passes a null
				// id.
				videoCategories.add(new ChannelCategory(null, getResources().getString(R.string.all_live_category), 2));
				for (ChannelCategory config : allCategories) {
					// Only type 2 categories are kept; if the server sends categories but none of
					// type 2, the list still holds the synthetic entry, so programs are still
					// requested.
					if (2 == config.getType()) {
						videoCategories.add(config);
					}
				}
			}
			categories = videoCategories;
			if (categories != null && categories.size() > 0) {
				// switchCategory only clears the grid and shows loading, so requestPrograms must
				// follow it to fetch anything.
				switchCategory(categoryIndex);
				requestPrograms();
			} else {
				notifyNoData();
				resetContent();
			}
		}else if (taskId == programRequestId) {
			allPrograms =((ChannelProgramResult)res).getChannelPrograms();
			programList.clear();
			for(int i = 0;allPrograms != null && i<allPrograms.size();i++){
				// Keeps the programs for which TimeUtils.compareDate returns false when given the
				// current time from KeyUtils and the program's start time.
				if(!TimeUtils.compareDate(new Date(KeyUtils.getCurrentTime(mActivity)), TimeUtils.getDate(allPrograms.get(i).getTimeStart()))){
					programList.add(allPrograms.get(i));
				}
			}
			Log.e("LiveGuideFragment","programList : "+programList);
			if (programList != null && programList.size() > 0) {
				fillData();
			}else {
				// When the filter leaves nothing, every returned program is shown unfiltered; only
				// an empty or missing response shows the empty view.
				if(allPrograms != null && allPrograms.size() > 0){
					programList.addAll(allPrograms);
					fillData();
				}else {
					notifyNoData();
					resetContent();
				}
			}
		}
	}

	@Override
	public final void onRequestFail(int taskId, BaseResult res) {
		// Any failure, whether for the category or the program request, shows the error view.
		notifyError();
	}

	@Override
	protected final void notifyError() {
		mLoadingPb.setVisibility(View.GONE);
		mErrorView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		resetContent();
	}
	
	/**
	 * Requests programs at once if categories are held; otherwise it fetches the categories, whose
	 * response then requests the programs.
	 */
	public final void selectCategory(int pos) {
		categoryIndex = pos;
		if (categories == null || categories.size() == 0) {
			getData();
		} else {
			requestPrograms();
		}
	}
	
	/**
	 * Unlike selectCategory, this only shows loading and clears the grid when categories are held;
	 * the caller must request programs itself.
	 */
	public final void switchCategory(int pos) {
		categoryIndex = pos;
		if (categories == null || categories.size() == 0) {
			getData();
		} else {
			mLoadingPb.setVisibility(View.VISIBLE);
			if(programList != null){
				programList.clear();	
			}
			resetContent();
		}
	}
	
	final void updateTitle() {
		if (categories != null) {
			int color = getResources().getColor(R.color.hightlight_text_color);
			// Text is the category name, two spaces, the total label, the program count and the
			// page label.
			String color_text = categories.get(categoryIndex).getName() + 
					"  " + getString(R.string.sub_title_total) + 
					(programList == null ? 0 :
						programList.size()) + 
					getString(R.string.sub_title_page);
			// The highlight starts at the name length plus 3 and covers the count's digits, for
			// example 2 characters for 12 programs.
			mSubTitleTxt.setText(SpanUtils.highlight(color_text, categories.get(categoryIndex).getName().length() + 3, new StringBuilder(
					programList.size() + "").toString().length(), color));
		}
	}
	
	private void resetContent() {
		// INVISIBLE hides the grid but keeps its layout space.
		gridView.setVisibility(View.INVISIBLE);
		updateTitle();
		dataLoaded = false;
		viewReady = false;
	}
	
	@Override
	protected final void getData() {
		// Asks for categories with type 2, matching the filter applied in onRequestSuccess.
		ChannelCategoryRequest task = new ChannelCategoryRequest(mActivity, new ChannelCategoryResult(mActivity), 2);
		HttpTask taskHolder = new HttpTask(mActivity, task, categoryRequestId);
		taskHolder.setCallback(this);
		mTaskDispatcher.dispatch(taskHolder);
	}
	
	private void requestPrograms() {
		// Requires categories to be loaded and categoryIndex to be within range; the chosen
		// category is kept in selectedCategory.
		selectedCategory = categories.get(categoryIndex);
		ChannelProgramRequest task = new ChannelProgramRequest(mActivity, new ChannelProgramResult(mActivity), selectedCategory.getId());
		HttpTask taskHolder = new HttpTask(mActivity, task, programRequestId);
		taskHolder.setCallback(this);
		mTaskDispatcher.dispatch(taskHolder);
	}
	
	@Override
	protected final void fillData() {
		mTitleLayout.setVisibility(View.VISIBLE);
		mSubTitleTxt.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.VISIBLE);
		// The adapter is created on the first fill only; later fills hand it the same list and
		// notify it of the change.
		if (programAdapter == null) {
			programAdapter = new ProgramAdapter(mActivity, programList);
			gridView.setAdapter(programAdapter);
		} else {
			programAdapter.setData(programList);
			programAdapter.notifyDataSetChanged();
		}
		updateTitle();
		mLoadingPb.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		dataLoaded = true;
		viewReady = true;
	}
	
	@Override
	protected final void notifyNoData() {
		// Only the state views change here; the callers also run resetContent to hide the grid and
		// refresh the title.
		mLoadingPb.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
	}
}
