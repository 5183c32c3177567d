/*
 * Shows the signed-in user's account records one page at a time, with previous and next buttons to
 * move between pages. The page is fetched in loadRecords, which runs on each resume and on each
 * button click that changes the page. The response arrives in onRequestSuccess, which works out
 * the page count, shows the total and the page label, swaps in a new adapter and sets button
 * state. The page fields are shared by the click handler and the callbacks. onCreateView must run
 * before any load, because loadRecords and the callbacks use the views it looks up.
 */
package cn.evvevo.v1_5.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.AccountRecordAdapter;
import cn.evvevo.v1_5.bean.AccountRecord;
import cn.evvevo.v1_5.request.AccountRecordRequest;
import cn.evvevo.v1_5.result.AccountRecordResult;
import cn.evvevo.v1_5.widget.MessageDialog;
import cn.evvevo.v1_5.widget.StyledButton;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.analytics.agent.PageStats;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 记录Fragment
 */


public class AccountRecordFragment extends Fragment implements com.velbeno.clientcommon.HttpCallback, View.OnClickListener{

    /**
     * Generated once per class load, so every instance shares it; the callbacks use it to tell
     * this fragment's record request from other task ids.
     */
    private static final int recordRequestId = com.velbeno.clientcommon.RequestIdGenFactory.gen();
    protected View rootView;
    private ListView recordList;
    private AccountRecordAdapter recordAdapter;
    private RelativeLayout progressLayout;
    private StyledButton nextButton, beforeButton;
	private StyledTextView pageCountText, totalText;
    private LinearLayout pageButtonLayout;
    /**
     * Records per page, sent with every request and used as the divisor for the page count;
     * onCreateView sets it back to 5.
     */
    private int pageSize = 5;
    /**
     * One-based page index; onClick keeps it between 1 and pageCount before reloading.
     */
    private int currentPage = 1;
	/**
	 * Zero until the first successful response, so the next button's bounds check treats the first
	 * page as the last until then.
	 */
	private int pageCount;
	
	/**
	 * Stays empty and only backs the first adapter, so the list is blank until a response arrives.
	 */
	private List<AccountRecord> records = new ArrayList<AccountRecord>();

    /**
     * Shows the progress layout, then dispatches a request for currentPage and pageSize with this
     * fragment as the callback; one of the three callbacks below hides the progress again.
     */
    private void loadRecords() {
        progressLayout.setVisibility(View.VISIBLE);
        AccountRecordRequest recordTask = new AccountRecordRequest(getActivity(), new AccountRecordResult(getActivity()), currentPage, pageSize);
        com.velbeno.clientcommon.HttpTask taskHolder = new com.velbeno.clientcommon.HttpTask(getActivity(), recordTask, this, recordRequestId);
        com.velbeno.clientcommon.TaskDispatcher.getInstance().execute(taskHolder);
    }

    @Override
    public final void onRequestCancel(int taskId) {
    	progressLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onRequestSuccess(int taskId, com.velbeno.clientcommon.BaseResult res) {
    	// Progress is hidden for any task id, not only the record request.
    	progressLayout.setVisibility(View.GONE);
        if (taskId == recordRequestId) {
        	progressLayout.setVisibility(View.GONE);
            AccountRecordResult data = (AccountRecordResult) res;
            if (data != null) {
                pageCount = (int) (data.getTotalNumber() / pageSize);
                pageCount = data.getTotalNumber() % pageSize == 0 ? pageCount : pageCount + 1;
            	totalText.setText(String.valueOf(data.getTotalPoint()));
            	pageCountText.setText(currentPage + "/" + pageCount);
                // A new adapter is built around the returned list on every page rather than
                // updating the old one.
                recordAdapter = new AccountRecordAdapter(getActivity(), data.getRecordList());
                recordList.setAdapter(recordAdapter);
            }
            
            if (currentPage <= 1) {
                beforeButton.setFocusable(false);
                beforeButton.setEnabled(false);
            }else {
                beforeButton.setFocusable(true);
                beforeButton.setEnabled(true);
            }
            
            if(currentPage >= pageCount){
            	nextButton.setFocusable(false);
            	nextButton.setEnabled(false);
            }else {
            	nextButton.setFocusable(true);
            	nextButton.setEnabled(true);
            }
            
            // On a last page beyond page 1, next is now disabled, so focus moves to previous.
            if(currentPage >= pageCount && currentPage != 1){
            	beforeButton.requestFocus();
            }
            
            // On page 1 with more pages to come, focus starts on next.
            if(currentPage == 1 && pageCount > 1){
            	nextButton.requestFocus();
            }
            
            // A single page hides the whole button row; with 0 pages the row stays visible and
            // both buttons stay disabled.
            if (pageCount == 1) {
        		beforeButton.setFocusable(false);
        		beforeButton.setEnabled(false);
        		nextButton.setFocusable(false);
        		nextButton.setEnabled(false);
        		pageButtonLayout.setVisibility(View.GONE);
        	} else {
        		pageButtonLayout.setVisibility(View.VISIBLE);
        	}
        }
    }

    @Override
    public final void onRequestFail(int taskId, com.velbeno.clientcommon.BaseResult res) {
    	progressLayout.setVisibility(View.GONE);
        if (taskId == recordRequestId) {
            // The message is shown only for this fragment's own request id; the progress was
            // already hidden above for any id.
            new MessageDialog(getActivity()).setMessage(R.string.get_recode_err).setDuration(Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_before_btn:
                // On page 1 nothing is reloaded; the page is only clamped back to 1.
                if(currentPage <= 1){
                    currentPage = 1;
                }else{
                    currentPage--;
                    loadRecords();
                }
                break;
            case R.id.record_next_btn:
                // The page number only advances and reloads while currentPage is below
                // pageCount.
                if(currentPage >= pageCount){
                    // Clamps to the last page without reloading; Math.max keeps it at 1 when
                    // pageCount is still 0.
                    currentPage = Math.max(pageCount, 1);
                }else{
                    currentPage++;
                    loadRecords();
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so the same tree is returned each
        // time.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.account_record, container, false);

        // A kept view may still sit in its old container, and Android refuses to add a view that
        // already has a parent, so it is detached first.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        
        pageButtonLayout = (LinearLayout) rootView.findViewById(R.id.pagebtn_lin);
        pageCountText = (StyledTextView) rootView.findViewById(R.id.page_count);
        totalText = (StyledTextView) rootView.findViewById(R.id.recode_total);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.prog_relat);
        recordList = (ListView) rootView.findViewById(R.id.account_recode_list);
        beforeButton = (StyledButton) rootView.findViewById(R.id.record_before_btn);
        nextButton = (StyledButton) rootView.findViewById(R.id.record_next_btn);

        // The record list takes neither focus nor input, which leaves the two page buttons as the
        // only controls here.
        recordList.setFocusable(false);
        recordList.setEnabled(false);
        
        nextButton.setOnClickListener(this);
        beforeButton.setOnClickListener(this);

        recordAdapter = new AccountRecordAdapter(getActivity(),records);
        recordList.setAdapter(recordAdapter);

        // Paging restarts at page 1 whenever the view is created, before onResume triggers the
        // load.
        pageSize = 5;
        currentPage = 1;
        
        // Previous stays disabled until the first response sets button state.
        beforeButton.setFocusable(false);
        beforeButton.setEnabled(false);

        return rootView;
    }

    @Override
    public void onPause() {
        // Pairs with the onPageStart call in onResume, keyed by the class name.
        PageStats.onPageEnd(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        PageStats.onPageStart(getClass().getName());
        // Loads on every resume, so returning to the screen refreshes the current page.
        loadRecords();
        super.onResume();
    }
}
