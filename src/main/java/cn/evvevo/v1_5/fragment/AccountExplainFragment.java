/*
 * Shows an account help screen as an expandable list with two groups, the user's point record and
 * an explanation text, both read from one HTTP response. onCreateView builds the view and an empty
 * adapter. onResume shows the progress view, resets the lists and sends the request.
 * onRequestSuccess fills groupTitles and childItems through addGroup, hands them to the adapter
 * and expands the groups. The two lists are parallel, and D-pad up and down move the list
 * selection one row at a time.
 */
package cn.evvevo.v1_5.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.AccountActivity;
import cn.evvevo.v1_5.activity.DpadListener;
import cn.evvevo.v1_5.bean.AccountRecordResult;
import cn.evvevo.v1_5.bean.ExplainData;
import cn.evvevo.v1_5.bean.ExplainGroup;
import cn.evvevo.v1_5.bean.ExplainItem;
import cn.evvevo.v1_5.bean.RecordItem;
import cn.evvevo.v1_5.request.AccountHelpRequest;
import cn.evvevo.v1_5.response.RecordResponse;
import cn.evvevo.v1_5.widget.MessageDialog;

import com.analytics.agent.PageTracker;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpCallback;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TaskDispatcher;

import java.util.ArrayList;
import java.util.List;

public class AccountExplainFragment extends Fragment implements DpadListener, HttpCallback {

    /**
     * Generated once when the class loads; the callbacks compare serviceCode with it to tell this
     * fragment's request apart from others.
     */
    private static final int explainRequestCode = RequestIdGenFactory.gen();

    protected View rootView;
    private int layoutState = 0;

    /**
     * Index n here is the header for the rows in childItems.get(n); both lists are replaced by
     * initAdapter.
     */
    private List<String> groupTitles;
    private List<List<String>> childItems;
    private ExplainAdapter adapter;

    private ExpandableListView explainList;
    private RelativeLayout progressLayout;

    /**
     * Flattens the explain data into one group whose rows alternate title and content: each
     * group's own title and content, then the title and content of each of its items. Example: one
     * group with two items yields six rows. With null data it still adds a group, with a null
     * title and no rows.
     */
    private void loadExplainData(ExplainData pr) {
        String title = null;
        List<String> childItems = new ArrayList<String>();
        if (pr != null) {
            title = pr.getTitle();
            for (int i = 0; i < pr.getGroups().size(); i++) {
                ExplainGroup eg = pr.getGroups().get(i);
                childItems.add(eg.getTitle());
                childItems.add(eg.getContent());
                for (int j = 0; j < eg.getItems().size(); j++) {
                    childItems.add(eg.getItems().get(j).getTitle());
                    childItems.add(eg.getItems().get(j).getContent());
                }
            }
        }
        addGroup(title, childItems);
    }

    /**
     * Appends the header and a copy of the rows, so later changes to the caller's list do not
     * reach the adapter's data.
     */
    private void addGroup(String group, List<String> child) {
        groupTitles.add(group);
        List<String> tmp = new ArrayList<String>();
        for (int i = 0; i < child.size(); i++) {
            tmp.add(child.get(i));
        }
        childItems.add(tmp);
    }

    /**
     * Starts over with fresh empty lists and a new adapter, so a repeated resume does not stack
     * groups from an earlier response.
     */
    private void initAdapter() {
        groupTitles = new ArrayList<String>();
        childItems = new ArrayList<List<String>>();
        adapter = new ExplainAdapter(getActivity(), groupTitles, childItems);
        explainList.setAdapter(adapter);
        // Expands each group so its rows show without the user opening the header.
        int count = explainList.getCount();
        for (int i = 0; i < count; i++) {
            explainList.expandGroup(i);
        }
    }

    /**
     * Moves the selection one row past the last visible row so the list scrolls down; example:
     * last visible 7 selects 8.
     */
    @Override
    public void scrollDown() {
        // down
        int index = explainList.getLastVisiblePosition();
        adapter.notifyDataSetChanged();
        explainList.setSelection(index + 1);
    }

    @Override
    public void onRequestCancel(int serviceCode) {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Mirror of scrollDown: first visible 3 selects 2.
     */
    @Override
    public void scrollUp() {
        // up
        int index = explainList.getFirstVisiblePosition();
        adapter.notifyDataSetChanged();
        explainList.setSelection(index - 1);

    }

    @Override
    public void onRequestSuccess(int serviceCode, BaseResult response) {
        if (serviceCode == explainRequestCode) {
            progressLayout.setVisibility(View.GONE);
            //成功后重新加载数据
            RecordResponse cResponse = (RecordResponse) response;
            if (cResponse.result != null) {
                AccountRecordResult result = cResponse.result;
                String title = null;
                String content = null;
                String pointRule = null;
                // This local list shadows the childItems field only inside this block; the setData
                // call below passes the field.
                List<String> childItems = new ArrayList<String>();
                if (result.getRecordInfo() != null) {
                    title = result.getRecordInfo().getTitle();
                    pointRule = result.getRecordInfo().getDescription();
                    childItems.add(pointRule);
                    for (int i = 0; i < result.getRecordInfo().getItems().size(); i++) {
                        RecordItem ri = result.getRecordInfo().getItems().get(i);
                        // Each record becomes one numbered row of position, name, points with the
                        // 分 suffix, and time, joined by three tabs; a null points or time leaves
                        // an empty slot. Example: item 0 named A with 10 points and no time gives
                        // "1、A\t\t\t10分\t\t\t".
                        content = new StringBuffer()
                                .append((i + 1) + "、")
                                .append(ri.getName())
                                .append("\t\t\t"
                                        + (ri.getPoints() != null ? ri.getPoints() + "分" : ""))
                                .append("\t\t\t" + (ri.getTime() != null ? ri.getTime() : ""))
                                .toString();
                        childItems.add(content);
                    }
                }
                // The record group is added before the explain group, so it is the top header.
                addGroup(title, childItems);
                loadExplainData(result.getExplainData());
            }
            // When the response has no result, the lists are still the empty ones made in
            // onResume.
            adapter.setData(groupTitles, childItems);
            int count = explainList.getCount();
            for (int i = 0; i < count; i++) {
                explainList.expandGroup(i);
            }
            // Gives the list focus once data is in place.
            explainList.requestFocus();
        }
    }

    @Override
    public void onRequestFail(int serviceCode, BaseResult response) {
        if (serviceCode == explainRequestCode) {
            progressLayout.setVisibility(View.GONE);
            // A short message reports the failure and the list keeps its current contents.
            new MessageDialog(this.getActivity()).setMessage(R.string.request_failt_err)
                    .setDuration(Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The inflated view is kept across onCreateView calls, so a returning fragment reuses it
        // instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.account_explain, container,
                    false);
            layoutState = 0;
        }

        // A View can have only one parent; detaching it from the old container lets the caller
        // attach it again.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        progressLayout = (RelativeLayout) rootView.findViewById(R.id.prog_relat);
        explainList = (ExpandableListView) rootView
                .findViewById(R.id.account_explain_list);
        explainList.setSelector(new ColorDrawable(Color.TRANSPARENT));

        initAdapter();

        ((AccountActivity)getActivity()).setDpadListener(this);

        return rootView;
    }

    @Override
    public void onResume() {

        PageTracker.onPageStart(getClass().getName());

        // progressLayout is null until onCreateView has run; once set, the progress view shows
        // while the request runs and the lists are cleared for the new data.
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);

            initAdapter();
        }

        // The request is sent on every resume, so returning to the page reloads the record and
        // explanation.
        AccountHelpRequest recordLoader = new AccountHelpRequest(getActivity(),new RecordResponse(getActivity()));
        HttpTask task = new HttpTask(getActivity(), recordLoader, this,explainRequestCode);
        TaskDispatcher.getInstance().execute(task);

        super.onResume();
    }

    @Override
    public void onPause() {
        // Closes the page tracking opened in onResume.
        PageTracker.onPageEnd(getClass().getName());
        super.onPause();
    }

}
