/*
 * Live program screen with a category list and a program grid, both filled from network requests.
 * onCreate requests the categories; on success they are reduced to type-2 entries behind a locally
 * added all entry and placed in the list, and programs for the first one are requested. Focusing
 * another category records its index and posts a delayed message 1 to the handler.
 */
package cn.evvevo.v1_5.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.ChannelCategoryAdapter;
import cn.evvevo.v1_5.adapter.ProgramAdapter;
import cn.evvevo.v1_5.bean.ChannelCategory;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.db.DBHelper;
import cn.evvevo.v1_5.listener.ItemFocusListener;
import cn.evvevo.v1_5.listener.ItemSelectListener;
import cn.evvevo.v1_5.listener.MoveToListener;
import cn.evvevo.v1_5.listener.ScrollStatusListener;
import cn.evvevo.v1_5.request.ChannelCategoryRequest;
import cn.evvevo.v1_5.request.ChannelProgramRequest;
import cn.evvevo.v1_5.result.ChannelCategoryResult;
import cn.evvevo.v1_5.result.ChannelProgramResult;
import cn.evvevo.v1_5.widget.FlowView;
import cn.evvevo.v1_5.widget.LayoutEndListener;
import cn.evvevo.v1_5.widget.MetroGridView;
import cn.evvevo.v1_5.widget.MetroListView;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class LiveProgramActivity extends BaseActivity implements
		ItemFocusListener, ItemSelectListener, MoveToListener,
		ScrollStatusListener, LayoutEndListener {
	private static final int categoryRequestId = RequestIdGenFactory.gen();
	private static final int programRequestId = RequestIdGenFactory.gen();
	private ChannelCategoryAdapter categoryAdapter;
	private ProgramAdapter programAdapter;
	private MetroListView categoryList;
	private MetroGridView programGrid;
	private FlowView flowView;
	
	List<ChannelCategory> categories;
	private List<ChannelProgram> programs;
	private DBHelper dataManager;
	private int pendingIndex = -1;

	// Lets the handler start a program request for the given category.
	static void requestPrograms(LiveProgramActivity activity, String categoryId) {
		activity.loadPrograms(categoryId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_live_program_layout_xml);
		dataManager = DBHelper.getInstance(mContext);
		getData();
	}
	
	@Override
	protected final void initUI() {
		super.initUI();
		categoryList = (MetroListView) findViewById(R.id.category_list);
		programGrid = (MetroGridView) findViewById(R.id.program_list);
		programAdapter = new ProgramAdapter(mContext);
		programGrid.setAdapter(programAdapter);
		flowView = (FlowView) findViewById(R.id.flow_view);
		
		categoryList.setOnItemFocusListener(this);
		categoryList.setOnItemSelectListener(this);
		categoryList.setOnMoveToListener(this);
		programGrid.setOnMoveToListener(this);
		programGrid.setOnItemSelectListener(this);
		programGrid.setScrollStatusListener(this);
		programGrid.setOnLayoutEndListener(this);
		mLoadingPb.setVisibility(View.VISIBLE);
	}

	public final void onPageSelected(int index) {
	}

	/**
	 * Receives the delayed message 1 posted when the focused category changes; built with this
	 * activity.
	 */
	Handler handler = new LiveProgramHandler(this);
	/**
	 * Index of the category whose programs are shown or loading; it starts at 0, matching the
	 * first load in fillData.
	 */
	int selectedCategory = 0;
	
	@Override
	public final void onFocusReset(View view) {
		flowView.moveTo(view, 1.0f);
	}

	@Override
	public final void onFocusScale(View v, float scale, int offsetX, int offsetY) {
		flowView.moveTo(v, scale, offsetX, offsetY, true);
	}

	private boolean firstLoad = true;
	@Override
	public final void onCategoryFocus(View v, int index) {
		switch (v.getId()) {
		case R.id.category_list:
			// A new index restarts an 800 ms timer, so scrolling quickly past several categories
			// leaves only one pending message. Returning to the current index after the first load
			// just hides the spinner.
			if (index != selectedCategory) {
				selectedCategory = index;
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 800);
			} else if (!firstLoad) {
				mLoadingPb.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}

	@Override
	public final void onItemFocus(View itemView, View listView, int position) {
		// Focus on a row other than the current category hides the grid behind the spinner until a
		// program response shows it again.
		if (position != selectedCategory) {
			mLoadingPb.setVisibility(View.VISIBLE);
			programGrid.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected final void getData() {
		ChannelCategoryRequest request = new ChannelCategoryRequest(mContext, new ChannelCategoryResult(mContext),
				1);
		HttpTask task = new HttpTask(mContext, request,
				categoryRequestId);
		task.setCallback(this);
		mTaskDispatcher.dispatch(task);
	}

	private void loadPrograms(String categoryId) {
		// At most one program request is in flight: the previous one is cancelled before
		// dispatching, so only the latest category's programs arrive.
		mTaskDispatcher.cancel(programRequestId);
		ChannelProgramRequest request = new ChannelProgramRequest(mContext, new ChannelProgramResult(mContext),
				categoryId);
		HttpTask task = new HttpTask(mContext, request,
				programRequestId);
		task.setCallback(this);
		mTaskDispatcher.dispatch(task);
	}

	@Override
	public final void onRequestSuccess(int requestId,
			BaseResult response) {
		if (requestId == categoryRequestId) {
			List<ChannelCategory> beevisions = ((ChannelCategoryResult) response).getChannelCategorys();
			List<ChannelCategory> result = null;
			// A null or empty server list yields null and an error. Otherwise the result is the
			// local all entry (id "1", type 2) followed by the server's type-2 entries in order;
			// for example, entries of types 2, 1, 2 give all plus the first and third, and a list
			// with no type-2 entries still gives a one-item list.
			if (beevisions != null && beevisions.size() > 0) {
				result = new ArrayList<ChannelCategory>();
				
				ChannelCategory allCategory = new ChannelCategory(
						"1",
						getResources().getString(R.string.all_live_category),
						2);
				result.add(allCategory);

				for (ChannelCategory category : beevisions) {
					if (2 == category.getType())
						result.add(category);
				}
			}
			categories = result;
			if (categories != null) {
				fillData();
			} else {
				notifyError();
			}
		} else if (requestId == programRequestId) {
			programs = ((ChannelProgramResult) response).getChannelPrograms();
			// A null program list keeps the adapter's previous data, yet the spinner is hidden and
			// the grid shown either way.
			if (programs != null) {
				programAdapter.setData(programs);
				programAdapter.notifyDataSetChanged();
			}
			mLoadingPb.setVisibility(View.INVISIBLE);
			programGrid.setVisibility(View.VISIBLE);
			// Only the first program response reveals the category list and selects its first row;
			// later responses leave focus where it is.
			if (firstLoad) {
				categoryList.setVisibility(View.VISIBLE);
				categoryList.requestFocus();
				categoryList.setSelect(0);
				firstLoad = false;
			}
		}
	}


	@Override
	public final void onRequestFail(int requestId,
			BaseResult response) {
		mLoadingPb.setVisibility(View.INVISIBLE);
		// If the first program load fails, the category list is revealed and focused here, because
		// the success path never ran.
		if (requestId == programRequestId && firstLoad) {
			categoryList.setVisibility(View.VISIBLE);
			categoryList.requestFocus();
		}
		notifyError();
	}

	@Override
	public final void onRequestCancel(int requestId) {
	}

	@Override
	protected final void fillData() {
		super.fillData();
		categoryAdapter = new ChannelCategoryAdapter(mContext,
				categories);
		categoryList.setAdapter(categoryAdapter);
		// Programs for the first category are requested here; the category list becomes visible
		// only once that request completes or fails.
		if (categories != null && categories.size() > 0) {
			loadPrograms(categories.get(0).getId());
		}
	}

	@Override
	protected final void initBackground() {
		// The drawee view is looked up before the base call, so the base method runs with
		// mBackgroundDrawee already set.
		mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
		super.initBackground();
	}
}
