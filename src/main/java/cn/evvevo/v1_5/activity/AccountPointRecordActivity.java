/*
 * Shows a paged list of account point records. run() starts it with an id extra, and onCreate
 * reads that id before getData sends a request for the current page of 6 rows through the task
 * dispatcher. getData also starts a thread that copies the point database. The success callback
 * derives the page count and stores the total and records, then either fills the views or reports
 * no content. The previous and next buttons move mPageNum and request again. Tapping a record with
 * status 2 and a valid id opens this screen again for that record's id.
 */
package cn.evvevo.v1_5.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.AccountRecordAdapter;
import cn.evvevo.v1_5.bean.AccountRecord;
import cn.evvevo.v1_5.db.PointDbHelper;
import cn.evvevo.v1_5.request.AccountRecordRequest;
import cn.evvevo.v1_5.result.AccountRecordResult;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.StyledButton;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AccountPointRecordActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Generated once per class load; used to match callbacks to this screen's request and to
	 * cancel it.
	 */
	private static final int ACCOUNT_POINT_RECORD_TASK_ID = RequestIdGenFactory
			.gen();
	private static final int PAGE_SIZE = 6;
	/**
	 * One-based page index sent with each request.
	 */
	private int mPageNum = 1;
	private String mRecordId;

	private View mView;
	private StyledTextView mTotalPoint;
	private ListView mListView;
	private StyledButton mLastPage;
	private StyledButton mNextPage;

	private AccountRecordAdapter mAdapter;
	private List<AccountRecord> mRecordlist;
	/**
	 * Set from each successful response; stays 0 until the first one arrives.
	 */
	private long mTotalPage;
	private String mTotalPoints;

	public static void run(Context context, String id) {
		Intent intent = new Intent(context, AccountPointRecordActivity.class);
		// The key must match the one read in extractIntentData.
		intent.putExtra("account_id", id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_account_point_record);
		extractIntentData();
		// Runs after extractIntentData so the request carries the id from the intent.
		getData();
	}

	private void extractIntentData() {
		mRecordId = getIntent().getStringExtra("account_id");
	}

	@Override
	protected void initUI() {
		super.initUI();
		mTitleLayout.setVisibility(View.VISIBLE);
		setMainTitle(R.string.account_point_records);
		mLoadingPb.setVisibility(View.VISIBLE);
		mView = findViewById(R.id.listview_title);
		mTotalPoint = (StyledTextView) findViewById(R.id.account_total_point);
		mListView = (ListView) findViewById(R.id.account_point_record_listview);
		mListView.setOnItemClickListener(this);
		mLastPage = (StyledButton) findViewById(R.id.account_last_page);
		mLastPage.setOnClickListener(this);
		mNextPage = (StyledButton) findViewById(R.id.account_next_page);
		mNextPage.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// A new request is built on each call, so it picks up the current mPageNum.
		BaseRequest request = new AccountRecordRequest(mContext,
				new AccountRecordResult(mContext), mPageNum, PAGE_SIZE,
				mRecordId);
		HttpTask task = new HttpTask(mContext, request,
				ACCOUNT_POINT_RECORD_TASK_ID);
		task.setCallback(this);
		mTaskDispatcher.dispatch(task);
		// Called on every getData, so each page change starts another copy thread.
		startCopyDbThread();
	}

	private void startCopyDbThread() {
		new Thread() {
			public void run() {
				// Runs off the main thread; the anonymous Thread keeps a reference to this
				// activity until copyDb returns.
				PointDbHelper.getInstance(mContext).copyDb(
						AccountPointRecordActivity.this.mContext);
			};
		}.start();
	}

	@Override
	protected void fillData() {
		super.fillData();
		mTotalPoint.setVisibility(View.VISIBLE);
		mView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.VISIBLE);
		mLastPage.setVisibility(View.VISIBLE);
		mNextPage.setVisibility(View.VISIBLE);
		String totalPoint = String.format(
				getString(R.string.account_total_point), mTotalPoints);
		mTotalPoint.setText(totalPoint);
		// A new adapter replaces the previous page's rows each time data arrives.
		mAdapter = new AccountRecordAdapter(mContext, mRecordlist);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onRequestSuccess(int id, BaseResult result) {
		if (id == ACCOUNT_POINT_RECORD_TASK_ID) {
			AccountRecordResult mResult = (AccountRecordResult) result;
			long mTotalNumber = mResult.getTotalNumber();
			// Rounds up, with at least one page: 13 records give 13 % 6 = 1, so 1 + 2 = 3 pages;
			// 12 give 2; 5 or 0 give 1.
			mTotalPage = mTotalNumber >= PAGE_SIZE ? (mTotalNumber % PAGE_SIZE == 0 ? mTotalNumber / PAGE_SIZE
					: 1 + mTotalNumber / PAGE_SIZE)
					: 1;
			mTotalPoints = mResult.getTotalPoint();
			mRecordlist = mResult.getRecordList();
			// On an empty or null list fillData is skipped and notifyNoContent is shown instead.
			if (mRecordlist == null || mRecordlist.isEmpty()) {
				notifyNoContent();
			} else {
				fillData();
			}
		}
	}

	@Override
	public void onRequestCancel(int id) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This cancels the pending page request when the screen is destroyed.
		mTaskDispatcher.cancel(ACCOUNT_POINT_RECORD_TASK_ID);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_last_page:
			if (mPageNum == 1) {
				new CustomToast(mContext)
						.text(R.string.account_point_record_is_first_page)
						.show();
			} else {
				// The page changes before the request, so the response fills the views for the new
				// page.
				mPageNum--;
				getData();
			}
			break;
		case R.id.account_next_page:
			// Compares against the count from the last successful response; while that is still 0
			// this check does not stop the increment.
			if (mPageNum == mTotalPage) {
				new CustomToast(mContext)
						.text(R.string.account_point_record_is_last_page)
						.show();
			} else {
				mPageNum++;
				getData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		AccountRecord record = mRecordlist.get(position);
		// Only records with status 2 open a detail view, and only when their id passes the
		// validity check.
		if (record != null && record.getStatus() == 2) {
			if (!CommonUtils.isStringInvalid(record.getId())) {
				// Starts another instance of this activity, with the record's id as its account
				// id.
				run(this, record.getId());
			}
		}
	}
}
