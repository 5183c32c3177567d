/*
 * Shows a grid of live channels for the category passed in the "category" argument. When the view
 * is created, it requests the full channel list over HTTP unless one is already held. The success
 * callback stores the list, and fillData keeps the channels whose comma-separated category field
 * contains the current id, or all channels when the id is invalid. The filtered list drives the
 * adapter and a sub-title with a highlighted count, while the loading, empty and error views are
 * toggled. Clicking an item toggles that channel's stored state and its icon.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.LiveListAdapter;
import cn.evvevo.v1_5.bean.ChannelCategory;
import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.request.ChannelRequest;
import cn.evvevo.v1_5.result.ChannelResult;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LiveListFragment extends FullBaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "LiveListFragment";
    /**
     * Generated once per class load. onRequestSuccess uses it to match responses to this request.
     */
    private static final int CHANNEL_INFO_TASK_ID = RequestIdGenFactory.gen();
    private GridView channelGv;
    private LiveListAdapter channelAdapter;
    private List<ChannelInfo> channelList;
    private List<ChannelInfo> selectChannelList;
    private String nowCategoryId;
    private ChannelCategory category;
    private boolean isLoaded = false;
    /**
     * Returned by isFocusable(). It stays false until the first fill with a non-null list and is
     * reset on attach and detach.
     */
    private boolean isFocusable = false;
    private boolean fetchOnStart = false;

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_live_list_channels, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshData();
    }

    public void refreshData() {
        // A null or empty list both count as no data, so an empty server reply is requested again
        // on each refresh.
        if (null == channelList || channelList.size() == 0) {
            getData();
        } else {
            fillData();
        }
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause report a matching page start and page end under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        mActivity.setResult(20);
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isLoaded = false;
        isFocusable = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isLoaded = false;
        isFocusable = false;
    }

    @Override
    protected void initUI() {
        super.initUI();
        initTitle();
        mLoadingPb.setVisibility(View.VISIBLE);
        channelGv = (GridView) mRootView.findViewById(R.id.gv_programs);
        channelGv.setOnItemClickListener(this);
    }

    @Override
    protected void getData() {
        BaseRequest channelRequest = new ChannelRequest(mActivity, new ChannelResult(mActivity), 1);
        HttpTask channelTask = new HttpTask(mActivity, channelRequest, CHANNEL_INFO_TASK_ID);
        // This fragment is the callback, so results arrive in onRequestSuccess or onRequestFail
        // carrying CHANNEL_INFO_TASK_ID.
        channelTask.setCallback(this);
        mTaskDispatcher.dispatch(channelTask);
    }

    @Override
    protected void fillData() {
        mTitleLayout.setVisibility(View.VISIBLE);
        mSubTitleTxt.setVisibility(View.VISIBLE);
        // The arguments must hold a ChannelCategory under "category". It is read again on every
        // fill.
        category = (ChannelCategory) getArgs().getParcelable("category");
        nowCategoryId = category.getId();
        // When the id is invalid by CommonUtils' test, the full list object itself is shown, not a
        // copy.
        if (CommonUtils.isStringInvalid(nowCategoryId)) {
            selectChannelList = channelList;
        } else {
            getChannelListByCategoryId(nowCategoryId);
        }
        // selectChannelList is null only while no channels have been received. An empty filtered
        // list still reaches the adapter, and the sub-title then shows 0.
        if (null != selectChannelList) {
            if (null == channelAdapter) {
                channelAdapter = new LiveListAdapter(mActivity, selectChannelList, mPicasso);
                channelGv.setAdapter(channelAdapter);
            } else {
                channelAdapter.refreshList(selectChannelList);
                channelAdapter.notifyDataSetChanged();
            }
            setSubTitleText(-1);
            notifyData();
            isLoaded = true;
            isFocusable = true;
        }
    }

    private boolean categoryeQuals(String category) {
        if (null != category && category.length() > 0) {
            // Both values are wrapped in commas so only whole entries match. For a field "12,3"
            // and id "2", ",12,3," does not contain ",2,", while id "3" does match ",3,".
            category = "," + category + ",";
            String nowCategory = "," + nowCategoryId + ",";
            if (category.contains(nowCategory)) {
                return true;
            }
        }
        return false;
    }

    private void getChannelListByCategoryId(String nowCategoryId) {
        if (null != channelList) {
            // Builds a fresh list on each call, replacing the previous selection.
            selectChannelList = new ArrayList<ChannelInfo>();
            for (ChannelInfo channel : channelList) {
                if (categoryeQuals(channel.getCategory())) {
                    selectChannelList.add(channel);
                }
            }
        }
    }

    private void initTitle() {
        setMainTitle(R.string.live_list_main_title);
        String tips = getResources().getString(R.string.live_channels_operation_tips);
        int tipsColor = getResources().getColor(R.color.hightlight_text_color);
        // Highlights the first two characters of the operation tip.
        mMenuTipTxt.setText(CommonUtils.genHightlightText(tips, 0, 2, tipsColor));
    }

    private void setSubTitleText(final int position) {
        final int page_text_color = getResources().getColor(R.color.hightlight_text_color);
        final String subText = new StringBuilder(String.valueOf(category.getName())).append("  ").append(getString(R.string.sub_title_total))
                .append(null == selectChannelList ? 0 : selectChannelList.size()).append(getString(R.string.sub_title_number))
                .toString();
        // The offset of name length plus 3 skips the name, the two spaces and one more character.
        // It lands on the count only when the sub_title_total text is one character long. For the
        // name "News", the highlight starts at 7, and its length is the number of digits in the
        // count.
        mSubTitleTxt.setText(CommonUtils.genHightlightText(subText, category.getName().length() + 3, String.valueOf(
                selectChannelList.size()).length(), page_text_color));
    }

    @Override
    public void requestFocus() {
        super.requestFocus();
        // The grid is made focusable first, because requestFocus does nothing on a view that is
        // not focusable.
        channelGv.setFocusable(true);
        channelGv.requestFocus();
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        if (CHANNEL_INFO_TASK_ID == id) {
            channelList = ((ChannelResult) result).getChannels();
            // A null or empty response shows the empty view instead of the grid.
            if (null == channelList || channelList.size() == 0) {
                notifyNoData();
            } else {
                fillData();
            }
        }
    }

    @Override
    public boolean isFocusable() {
        return isFocusable;
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        // Any failed request shows the error view, whatever its id.
        notifyError();
    }

    @Override
    public void onRequestCancel(int id) {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fetchOnStart) {
            fetchOnStart = false;
            getData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending channel request when the fragment stops. onStart fetches again while
        // no channels have arrived.
        fetchOnStart = channelList == null || channelList.size() == 0;
        mTaskDispatcher.cancel(CHANNEL_INFO_TASK_ID);
    }

    @Override
    protected void notifyNoData() {
        mLoadingPb.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void notifyError() {
        mLoadingPb.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Hides all three status views once the grid has content.
     */
    protected void notifyData() {
        mLoadingPb.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The icon is toggled only when the adapter reports that the stored state changed. GONE
        // becomes VISIBLE, and any other state becomes GONE.
        if (channelAdapter.changeChannelStoredState(position)) {
            ImageView storedIconIv = (ImageView) view.findViewById(R.id.iv_channel_store_icon);
            storedIconIv.setVisibility(storedIconIv.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }
    }
}
