package cn.evvevo.v1_5.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.CategoryListAdapter;
import cn.evvevo.v1_5.adapter.ProgramAdapter;
import cn.evvevo.v1_5.bean.ChannelCategory;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.data.DataManager;
import cn.evvevo.v1_5.listener.ItemFocusListener;
import cn.evvevo.v1_5.listener.ItemSelectListener;
import cn.evvevo.v1_5.listener.MoveToListener;
import cn.evvevo.v1_5.listener.ScrollStatusListener;
import cn.evvevo.v1_5.request.CategoryRequest;
import cn.evvevo.v1_5.request.ProgramRequest;
import cn.evvevo.v1_5.task.CategoryTask;
import cn.evvevo.v1_5.task.ProgramTask;
import cn.evvevo.v1_5.widget.FlowView;
import cn.evvevo.v1_5.widget.LayoutEndListener;
import cn.evvevo.v1_5.widget.MetroGridView;
import cn.evvevo.v1_5.widget.MetroListView;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.IdGenerator;
import com.velbeno.clientcommon.RequestTask;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class LiveProgramActivity extends BaseActivity implements
		ItemFocusListener, ItemSelectListener, MoveToListener,
		ScrollStatusListener, LayoutEndListener {
	/**
	 * Both ids are taken once per class load. They tell the category and program replies apart in
	 * onDataLoaded.
	 */
	private static final int categoryRequestId = IdGenerator.nextId();
	private static final int programRequestId = IdGenerator.nextId();
	private CategoryListAdapter categoryAdapter;
	private ProgramAdapter programAdapter;
	private MetroListView categoryList;
	private MetroGridView programGrid;
	private FlowView flowView;
	
	List<ChannelCategory> categories;
	private List<ChannelProgram> programs;
	private DataManager dataManager;
	private int pendingIndex = -1;

	// Lets the handler start a program request for the given category.
	static void requestPrograms(LiveProgramActivity activity, String categoryId) {
		activity.loadPrograms(categoryId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_live_program_layout_xml);
		dataManager = DataManager.getInstance(context);
		loadCategories();
	}
	
	@Override
	protected final void setupLeftMenu() {
		super.setupLeftMenu();
		categoryList = (MetroListView) findViewById(R.id.category_list);
		programGrid = (MetroGridView) findViewById(R.id.program_list);
		programAdapter = new ProgramAdapter(context);
		programGrid.setAdapter(programAdapter);
		flowView = (FlowView) findViewById(R.id.flow_view);
		
		categoryList.setOnItemFocusListener(this);
		categoryList.setOnItemSelectListener(this);
		categoryList.setOnMoveToListener(this);
		programGrid.setOnMoveToListener(this);
		programGrid.setOnItemSelectListener(this);
		programGrid.setScrollStatusListener(this);
		programGrid.setOnLayoutEndListener(this);
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPageSelected(int index) {
	}

	Handler handler = new LiveProgramHandler(this);
	int selectedCategory = 0;
	
	@Override
	public final void onFocusReset(View view) {
		flowView.moveFocus(view, 1.0f);
	}

	@Override
	public final void onFocusScale(View v, float scale, int gravity, int offset) {
		flowView.animateFocus(v, scale, gravity, offset, true);
	}

	private boolean firstLoad = true;
	@Override
	public final void onCategoryFocus(View v, int index) {
		switch (v.getId()) {
		case R.id.category_list:
			// Focusing a new category restarts an 800 ms delay on message 1, so scrolling past
			// several categories queues only one message, for the last. Refocusing the same
			// category after the first load only hides the loading view.
			if (index != selectedCategory) {
				selectedCategory = index;
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 800);
			} else if (!firstLoad) {
				loadingView.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}

	@Override
	public final void onItemFocus(View itemView, View listView, int position) {
		String s = "onItemFocus:" + position;
		// Moving to another category hides the grid and shows loading until the programs arrive.
		if (position != selectedCategory) {
			loadingView.setVisibility(View.VISIBLE);
			programGrid.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected final void loadCategories() {
		CategoryTask task = new CategoryTask(context, new CategoryRequest(context),
				1);
		RequestTask request = new RequestTask(context, task,
				categoryRequestId);
		request.setCallback(this);
		taskManager.execute(request);
	}

	private void loadPrograms(String channelId) {
		String s = "getProgramData:" + channelId;
		// Any earlier program request is cancelled before the new one starts.
		taskManager.cancel(programRequestId);
		ProgramTask task = new ProgramTask(context, new ProgramRequest(context),
				channelId);
		RequestTask request = new RequestTask(context, task,
				programRequestId);
		request.setCallback(this);
		taskManager.execute(request);
	}

	@Override
	public final void onDataLoaded(int requestId,
			BaseResult response) {
		if (requestId == categoryRequestId) {
			List<ChannelCategory> beevisions = ((CategoryRequest) response).getCategories();
			List<ChannelCategory> result = null;
			if (beevisions != null && beevisions.size() > 0) {
				result = new ArrayList<ChannelCategory>();
				
				// When the response has categories, a built-in all entry (id "1", type 2) comes
				// first, and only type 2 categories from the response are kept. A null or empty
				// response leaves categories null and shows the error view.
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
				showCategories();
			} else {
				showErrorView();
			}
		} else if (requestId == programRequestId) {
			programs = ((ProgramRequest) response).getPrograms();
			// A null program list keeps the grid's old contents, but loading still ends.
			if (programs != null) {
				String s = "program size:" + programs.size();
				programAdapter.setPrograms(programs);
				programAdapter.notifyChanged();
			}
			loadingView.setVisibility(View.INVISIBLE);
			programGrid.setVisibility(View.VISIBLE);
			// On the first program reply, the category list is shown, focused and set to item 0,
			// matching the initial selectedCategory of 0. Clearing firstLoad lets onCategoryFocus
			// hide the loading view from then on.
			if (firstLoad) {
				categoryList.setVisibility(View.VISIBLE);
				categoryList.requestFocus();
				categoryList.setSelect(0);
				firstLoad = false;
			}
		}
	}


	@Override
	public final void onLoadFailed(int requestId,
			BaseResult response) {
	}

	@Override
	protected final void showCategories() {
		super.showCategories();
		categoryAdapter = new CategoryListAdapter(context,
				categories);
		categoryList.setAdapter(categoryAdapter);
		// Programs for the first entry, the all category, load at once without the focus delay.
		if (categories != null && categories.size() > 0) {
			loadPrograms(categories.get(0).getId());
		}
	}

	@Override
	protected final void initLayout() {
		backgroundTarget = (Target) findViewById(R.id.layout_main);
		super.initLayout();
	}
}
