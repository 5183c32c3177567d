/*
 * Shows a pull-to-refresh grid of videos that match up to four filter categories (area, category,
 * year and order) taken from the fragment arguments. onUpdate compares those filters with the
 * current ones; on a change, or after six seconds, it cancels outstanding work and requests page
 * 0. requestPage dispatches an HttpTask and records its page under the request id in
 * pendingRequests. Each successful response is appended to items, and loadItems copies a window of
 * pageSize entries from items into shownItems, which backs the adapter, requesting more pages
 * while items is too short. Empty results and failures go to the host VodVideoActivity with
 * message codes 1 and 2.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.VideoDetailActivity;
import cn.evvevo.v1_5.activity.VodVideoActivity;
import cn.evvevo.v1_5.adapter.VodVideoAdapter;
import cn.evvevo.v1_5.bean.IBasePageData;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.bean.VodCategory;
import cn.evvevo.v1_5.bean.VodFiltrateCategory;
import cn.evvevo.v1_5.bean.VodVideoPageData;
import cn.evvevo.v1_5.request.VodFiltrateVideoRequest;
import cn.evvevo.v1_5.result.VodCategoryVideoResult;
import cn.evvevo.v1_5.widget.RotateView;

import com.analytics.agent.PageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.SpanUtils;
import com.velbeno.clientcommon.log.FormatDebuger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * vod点播视频筛选满足条件的列表
 */
public class VodFiltrateFragment extends FullBaseFragment implements OnItemClickListener {

	@SuppressWarnings("unused")
	private static final FormatDebuger logger = new FormatDebuger("VodFiltrateFragment");

	private GridView gridView = null;
	private PullToRefreshGridView pullToRefreshGrid = null;
	private RotateView rotateView = null;
	private Context appContext = null;

	/**
	 * 筛选条件
	 */
	private VodFiltrateCategory areaFilter = null;
	private VodFiltrateCategory cateFilter = null;
	private VodFiltrateCategory yearFilter = null;
	private VodFiltrateCategory orderFilter = null;

	/**
	 * vod视频数据适配器
	 */
	VodVideoAdapter adapter = null;

	/**
	 * 一次加载的最大视频个数
	 */
	private int pageSize = 36;

	/**
	 * Holds the offset that loadItems is waiting to fill once a requested page arrives; -1 means
	 * no load is waiting.
	 */
	private int pendingOffset = -1;

	/**
	 * lastRequestTimer
	 */
	private long lastRequestTime = 0;

	/**
	 * 频道ID
	 */
	private String channelId = null;

	/**
	 * vod分类
	 */
	private VodCategory category = null;

	/**
	 * 分页数据
	 */
	private VodVideoPageData pageData = null;

	/**
	 * 数据列表
	 */
	private ArrayList<VideoBriefItem> items = new ArrayList<VideoBriefItem>();

	/**
	 * 显示中的列表
	 */
	private ArrayList<VideoBriefItem> shownItems = new ArrayList<VideoBriefItem>();

	/**
	 * 正在请求的数据集
	 */
	private Map<Integer, VodVideoPageData> pendingRequests = new HashMap<Integer, VodVideoPageData>();

	private OnRefreshListener2<GridView> refreshListener = new VodFiltrateRefreshListener(this);

	public VodFiltrateFragment() {
	}

	@Override
	protected final View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.v2_fragment_vod_video, container, false);
	}

	@Override
	protected final void initUI() {
		super.initUI();

		mTitleLayout.setVisibility(View.VISIBLE);
		mSubTitleTxt.setBackgroundResource(R.drawable.v2_vod_page_size_bg);
		mSubTitleTxt.setGravity(Gravity.CENTER);
		mSubTitleTxt.setMinWidth((int) getDimenPixels(R.dimen.minwidth_vod_video_pagesize_title));
		mSubTitleTxt.setHeight((int) getDimenPixels(R.dimen.height_vod_video_pagesize_title));

		RelativeLayout.LayoutParams pageSizeLp = (RelativeLayout.LayoutParams) mSubTitleTxt.getLayoutParams();
		// Half the height difference raises the subtitle so it sits centered against the main
		// title; for example, heights 60 and 40 give a margin of 10.
		pageSizeLp.bottomMargin = (mMainTitleTxt.getHeight() - mSubTitleTxt.getHeight()) / 2;
		mSubTitleTxt.setLayoutParams(pageSizeLp);

		int pdLeft = (int) getDimenPixels(R.dimen.pdleft_vod_video_pagesize_title);
		int pdRight = (int) getDimenPixels(R.dimen.pdright_vod_video_pagesize_title);
		mSubTitleTxt.setPadding(pdLeft, 0, pdRight, 0);

		pullToRefreshGrid = (PullToRefreshGridView) mRootView.findViewById(R.id.vod_video_gridview);
		pullToRefreshGrid.setOnRefreshListener(refreshListener);

		gridView = pullToRefreshGrid.getRefreshableView();
		gridView.setOnItemClickListener(this);

		// The adapter shares the shownItems list, so changes to that list appear once
		// notifyDataSetChanged is called.
		adapter = new VodVideoAdapter(appContext, shownItems);
		gridView.setAdapter(adapter);
	}

	public final void onRefreshState(int msgType) {
	}

	@Override
	public void onStop() {
		// Each pending request is looked up by its id and cancelled. Clearing the map afterwards
		// means any response that still arrives finds no page in onRequestSuccess and is dropped.
		for (Entry<Integer, VodVideoPageData> requestEntry : pendingRequests.entrySet()) {
			HttpTask pendingRequest = mTaskDispatcher.get(requestEntry.getKey());
			if (pendingRequest != null) {
				pendingRequest.cancel();
			}
		}
		pendingRequests.clear();
		super.onStop();
	}

	@Override
	public final void onRequestSuccess(int actionId, BaseResult result) {
		if (isDeActived()) {
			Log.w("VodFiltrateFragment", "onRequestSuccess, fragment is DeActivityed()");
			return;
		}

		if (result != null) {
			// No entry means the request was cancelled or reset after it was dispatched, so its
			// result is ignored.
			VodVideoPageData currPage = pendingRequests.get(actionId);

			if (currPage != null) {
				// The cast relies on requestPage having parsed the response with a
				// VodCategoryVideoResult. Videos are appended to items in the order the responses
				// arrive.
				VodVideoPageData newPage = ((VodCategoryVideoResult) result).getPageData();

				// 添加新的Item
				currPage.setStatus(IBasePageData.CODE_SUCCEED);
				currPage.setTotalSize(newPage.getTotalSize());
				currPage.setVideoList(newPage.getVideoList());
				items.addAll(currPage.getVideoList());

				// 隐藏进度条
				mLoadingPb.setVisibility(View.INVISIBLE);
				pendingRequests.remove(actionId);

				// 第一页数据到达时更新当前分页数据，并清空列表
				if (currPage.getPageNo() == 0) {
					pageData = currPage;

					shownItems.clear();
					adapter.notifyDataSetChanged();
				}

				// 显示新的数据
				if (pageData.getTotalSize() > 0) {
					// After a reset pendingOffset is -1, so the first page is shown from offset 0.
					// Otherwise the offset that triggered this page is tried again, now with more
					// items loaded.
					pendingOffset = Math.max(0, pendingOffset);
					loadItems(pendingOffset);
				} else {
					showNoResult();
				}

				mLoadingPb.setVisibility(View.INVISIBLE);
			}
		} else {
			// A null result is treated like an empty one and shows the no-result message.
			showNoResult();
		}
	}

	@Override
	public final void onRequestFail(int actionId, BaseResult result) {
		if (isDeActived()) {
			Log.w("VodFiltrateFragment", "onRequestFail, fragment is DeActivityed()");
			return;
		}

		// The count subtitle is hidden and code 2 is passed, the value VodMessageFragment treats
		// as an error message, together with the request-error text.
		mSubTitleTxt.setVisibility(View.INVISIBLE);
		VodVideoActivity activity = (VodVideoActivity) getActivity();
		String errorMsg = appContext.getString(R.string.vod_filtrate_request_error);
		activity.showMessage(category, 2, errorMsg);

	}

	@Override
	public final void onUpdate() {
		Bundle data = mArgs;

		if (data != null) {
			String cId = data.getString(VodVideoActivity.EXTRA_CHANNEL_ID, null);

			// Channel and category are only replaced when present, so an update without them keeps
			// the earlier values. A reload below needs category to be set by this point.
			if (cId != null) {
				channelId = cId;
			}

			VodCategory vodCategory = (VodCategory) data.getParcelable("extra_vod_category");

			if (vodCategory != null) {
				category = vodCategory;
				setMainTitle(category.getName());
			}

			boolean filtrateChanged = false;
			VodFiltrateCategory newAreaFilter = (VodFiltrateCategory) data
					.getParcelable(VodVideoFragment.EXTRA_FILTRATE_CATEGORY_AREA);
			VodFiltrateCategory newCateFilter = (VodFiltrateCategory) data
					.getParcelable(VodVideoFragment.EXTRA_FILTRATE_CATEGORY_CATE);
			VodFiltrateCategory newYearFilter = (VodFiltrateCategory) data
					.getParcelable(VodVideoFragment.EXTRA_FILTRATE_CATEGORY_YEAR);
			VodFiltrateCategory newOrderFilter = (VodFiltrateCategory) data
					.getParcelable(VodVideoFragment.EXTRA_FILTRATE_CATEGORY_ORDER);

			// Each filter is compared with isCategoryChanged and adopted when it differs.
			if (isCategoryChanged(newAreaFilter, areaFilter)) {
				areaFilter = newAreaFilter;
				filtrateChanged = true;
			}

			if (isCategoryChanged(newCateFilter, cateFilter)) {
				cateFilter = newCateFilter;
				filtrateChanged = true;
			}

			if (isCategoryChanged(newYearFilter, yearFilter)) {
				yearFilter = newYearFilter;
				filtrateChanged = true;
			}

			if (isCategoryChanged(newOrderFilter, orderFilter)) {
				orderFilter = newOrderFilter;
				filtrateChanged = true;
			}

			long currentTime = System.currentTimeMillis();
			// Even with unchanged filters, a reload is forced when more than 6000 ms have passed
			// since the last one. For example, a repeat update 4 s later does nothing, while one 7
			// s later reloads. The time is recorded only when a reload is chosen.
			if (filtrateChanged || (currentTime - lastRequestTime) > 6000L) {
				filtrateChanged = true;
				lastRequestTime = currentTime;
			}

			// The operate type defaults to 12 when absent. In both branches a reload clears the
			// lists and pending requests, then requests page 0 under a fresh request id.
			int operateType = data.getInt(VodVideoFragment.EXTRA_OPERATE_TYPE, 12);

			if (13 == operateType) {
				if (filtrateChanged) {
					resetList();
					VodVideoPageData request = new VodVideoPageData();
					request.setId(category.getId());
					request.setPageNo(0);

					requestPage(RequestIdGenFactory.gen(), request);
				}
			} else if (filtrateChanged) {
				resetList();
				VodVideoPageData request = new VodVideoPageData();
				request.setId(category.getId());
				request.setPageNo(0);

				requestPage(RequestIdGenFactory.gen(), request);
			}

		} else {
			Log.e("VodFiltrateFragment", "onUpdate, data is null");
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onUpdate();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		appContext = activity.getApplicationContext();
	}

	@Override
	public void onDetach() {
		// With the filters cleared, any filter in the next arguments counts as changed against
		// null, so the first update after reattaching reloads.
		areaFilter = null;
		cateFilter = null;
		yearFilter = null;
		orderFilter = null;

		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == gridView) {
			// The position indexes shownItems through the adapter. The detail screen is opened
			// with the video id and the channel id stored in category.
			VideoBriefItem it = adapter.getItem(position);

			if (it != null) {
				VideoDetailActivity.run(getActivity(), it.getId(), category.getChannelId());
			} else {
				Log.w("VodFiltrateFragment", "onItemClick(), it == null, position: " + position);
			}
		}

		return;
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd("VodFiltrateFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart("VodFiltrateFragment");
	}

	public static void clearPageCache() {
	}

	public static void releaseResources() {
	}

	final void loadItems(int pos) {
		// Negative offsets are ignored. With no page 0 yet, the grid is cleared and page 0 is
		// requested. Otherwise the window from pos up to min(pos + pageSize, total) is shown once
		// items holds it; if not, the page containing the window's end is requested, and
		// onRequestSuccess calls back here with the same offset.
		if (pos >= 0) {
			pendingOffset = pos;
			if (pageData == null) {
				shownItems.clear();
				adapter.notifyDataSetChanged();

				VodVideoPageData request = new VodVideoPageData();
				request.setId(category.getId());
				request.setPageNo(0);

				requestPage(RequestIdGenFactory.gen(), request);
			} else {
				int nextCount = pos + pageSize;
				int targetLastIndex = Math.min(nextCount, pageData.getTotalSize());

				if (items.size() < targetLastIndex) {
					// 请求下一页的数据
					int page = targetLastIndex / IBasePageData.PAGE_SIZE;
					VodVideoPageData request = new VodVideoPageData();
					request.setPageNo(page);
					request.setId(category.getId());

					requestPage(RequestIdGenFactory.gen(), request);
				} else {
					// When pos has already reached the target, every item is shown, so only a
					// toast appears.
					if (pos < targetLastIndex) {
						for (int i = pos; i < targetLastIndex; i++) {
							shownItems.add(items.get(i));
						}

						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(appContext, "全部数据加载完成了", Toast.LENGTH_LONG).show();
					}

					int totalCount = pageData.getTotalSize();
					String pageSizeText = "共" + String.valueOf(totalCount) + "部";
					// For a total of 128 the text is 共128部, highlighted from index 1 for 3
					// characters, which covers just the number.
					int highLightStart = pageSizeText.indexOf('共') + 1;
					int highLightLength = String.valueOf(totalCount).length();
					int highLightColor = getResources().getColor(R.color.search_result_page_size_highlight);

					SpannableStringBuilder pageSizeString = SpanUtils.highlight(pageSizeText, highLightStart,
							highLightLength, highLightColor);

					setSubTitle(pageSizeString);
					pullToRefreshGrid.onRefreshComplete();
					// Setting -1 marks that no load is waiting any more.
					pendingOffset = -1;
				}
			}
		}
	}

	/**
	 * Both null counts as unchanged and exactly one null counts as changed; two non-null filters
	 * are compared with equals.
	 */
	private static boolean isCategoryChanged(VodFiltrateCategory categoryA, VodFiltrateCategory categoryB) {
		if (categoryA != null && categoryB != null) {
			return !categoryA.equals(categoryB);
		}

		return (categoryA != null) ^ (categoryB != null);
	}

	/**
	 * The request is built from the current filter fields and channelId, so these must be updated
	 * before calling. The pageData argument supplies only the page number here and is stored so
	 * the response can fill it.
	 */
	private void requestPage(int requestId, VodVideoPageData pageData) {
		VodCategoryVideoResult parser = new VodCategoryVideoResult(appContext);
		VodFiltrateVideoRequest httpRequest = new VodFiltrateVideoRequest(appContext, parser, channelId,
				IBasePageData.PAGE_SIZE, pageData.getPageNo(), areaFilter, cateFilter, yearFilter, orderFilter);
		HttpTask taskRequest = new HttpTask(appContext, httpRequest, this, requestId);

		// The page is recorded under its id after dispatch; onRequestSuccess and both cancel loops
		// find it by that id.
		mTaskDispatcher.dispatch(taskRequest);
		pendingRequests.put(requestId, pageData);
		mLoadingPb.setVisibility(View.VISIBLE);
	}

	private float getDimenPixels(int id) {
		return getActivity().getResources().getDimension(id);
	}

	private void resetList() {
		// Only running tasks are cancelled. shownItems is left as it is, so the old grid stays
		// visible until the page-0 response clears it.
		for (Entry<Integer, VodVideoPageData> requestEntry : pendingRequests.entrySet()) {
			HttpTask pendingRequest = mTaskDispatcher.get(requestEntry.getKey());
			if (pendingRequest != null && pendingRequest.isRunning()) {
				pendingRequest.cancel();
			}
		}

		pendingRequests.clear();
		items.clear();
		pendingOffset = -1;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Code 1 is the value VodMessageFragment treats as an empty-data message.
	 */
	private void showNoResult() {
		mSubTitleTxt.setVisibility(View.INVISIBLE);
		VodVideoActivity activity = (VodVideoActivity) getActivity();
		String errorMsg = appContext.getString(R.string.vod_filtrate_no_result);
		activity.showMessage(category, 1, errorMsg);
	}

	@Override
	public final void requestFocus() {
		super.requestFocus();

		// The grid is made focusable, including in touch mode, because requestFocus has no effect
		// on a view that cannot take focus.
		gridView.setFocusable(true);
		gridView.setFocusableInTouchMode(true);
		gridView.requestFocus();
	};
}
