/*
 * Lists the choices for one playback setting and marks the current one as SELECTED. The
 * constructor casts its Context to LiveMediaPlayerActivity and then uses the category position to
 * read the options and the current choice, either from that activity's fields or from string
 * arrays. getView draws each row from mDataList and mCurrentSelectedPosition. updateItemFocus and
 * updateItemSelected change row states directly on views this adapter made, and
 * setCurrentSelectedPosition moves the mark for the next bind.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.LiveMediaPlayerActivity;
import cn.evvevo.v1_5.widget.StateTextView;
import cn.evvevo.v1_5.widget.ViewState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveMenuContentAdapter extends BaseAdapter {
    
    private static final String TAG = "LiveMenuContentAdapter";
    
    private Context mContext;
    
    /**
     * The same object as mContext; the constructor throws ClassCastException if the context is of
     * any other type.
     */
    private LiveMediaPlayerActivity mActivity;
    
    private List<String> mDataList;
    
    /**
     * 标记当前在列表中所处的哪个选择分类
     */
    private int mCategoryPosition;
    
    /**
     * Row drawn SELECTED; every other row is drawn NORMAL, so a value outside the list marks no
     * row at all.
     */
    private int mCurrentSelectedPosition;
    
    public LiveMenuContentAdapter(Context context,int categoryPosition) {
        mContext = context;
        mActivity = (LiveMediaPlayerActivity) mContext;
        mCategoryPosition = categoryPosition;
        collectDataList();
    }
    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_menu_content_item, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (StateTextView) convertView.findViewById(R.id.content_item_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
       
        String itemName = mDataList.get(position);
        viewHolder.text.setText(itemName);
        // Every row is given a state here, so a recycled view loses any focus or selection from an
        // earlier bind.
        if(position == mCurrentSelectedPosition) {
            viewHolder.text.setState(ViewState.SELECTED);
        } else {
            viewHolder.text.setState(ViewState.NORMAL);
        }
        return convertView;
    }

    private class ViewHolder {
        private StateTextView text;
    }
    
    private void collectDataList() {
        if(mDataList != null && !mDataList.isEmpty()) {
            mDataList.clear();
        } else {
            mDataList = new ArrayList<String>();
        }
        Log.e(TAG, "mCategoryPosition : "+mCategoryPosition);
        // 0 gives play sources, 1 gives screen ratios and 2 gives decode solutions. Any other
        // value leaves the list empty, so getCount returns 0.
        switch (mCategoryPosition) {
        
        case 0:
            getSourceList();
            break;
        case 1:
            getScreenRatioList();
            break;
        case 2:
            getDecodeSolutionList();
            break;
        default:
            break;
        }
    }
    
    /**
     * 设置播放源列表
     * 
     * @category getSourceList
     */
    private void getSourceList() {
        // For example, playSourceSize 3 gives the rows "1", "2", "3", and the activity's
        // zero-based playing source index picks the selected one.
        for (int i = 0; i < mActivity.playSourceSize; i++) {
            mDataList.add((i + 1) + "");
        }
        mCurrentSelectedPosition = mActivity.playingSourcePostion;
    }
    /**
     * 设置画面比例列表
     * 
     * @category getScreenRatioList
     */
    private void getScreenRatioList() {
        String[] sizeRatio = mContext.getResources().getStringArray(R.array.video_screen_scale_ratio);
        // Replaces the list created above with a fixed-size list view of the resource array.
        mDataList = Arrays.asList(sizeRatio);
        mCurrentSelectedPosition = mActivity.scaleTypePosition;
    }
    /**
     * 设置解码模式列表 
     * 
     * @category getDecodeSolutionList
     */
    private void getDecodeSolutionList() {
        String[] solution = mContext.getResources().getStringArray(R.array.video_decode_solution);
        mDataList = Arrays.asList(solution);
        mCurrentSelectedPosition = mActivity.encodePosition;
    }
    
    /**
     * Resets only the view passed as the previous one, so the caller has to track the last focused
     * view. itemView must be non-null and carry this adapter's tag.
     */
    public void updateItemFocus(View lastFocusItemView, View itemView) {
        if (lastFocusItemView != null) {
            ViewHolder lastViewHolder = (ViewHolder) lastFocusItemView.getTag();
            lastViewHolder.text.setState(ViewState.NORMAL);
        }
        ViewHolder viewHolder = (ViewHolder) itemView.getTag();
        viewHolder.text.setState(ViewState.FOCUS);
    }
    
    /**
     * Changes only the view's state, not mCurrentSelectedPosition. A caller that wants getView to
     * keep the mark after a rebind must also call setCurrentSelectedPosition.
     */
    public void updateItemSelected(View lastFocusItemView) {
        if (lastFocusItemView == null) {
            Log.d(TAG, "last focus item view should not be null,there must some error occurs!");
            return;
        }
        ViewHolder lastViewHolder = (ViewHolder) lastFocusItemView.getTag();
        lastViewHolder.text.setState(ViewState.SELECTED);
    }
    
    public int getCategoryPositionIndex() {
        return mCategoryPosition;
    }
    
    public int getCurrentSelectedPosition() {
        Log.e("ttt", "mCategoryPosition : "+mCategoryPosition+",mCurrentSelectedPosition : "+mCurrentSelectedPosition);
        return mCurrentSelectedPosition;
    }
    
    public void setCurrentSelectedPosition(int position) {
        mCurrentSelectedPosition = position;
    }
}
