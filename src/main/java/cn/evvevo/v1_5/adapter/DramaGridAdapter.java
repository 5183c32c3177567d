/*
 * Shows one page of a video's episode numbers in a grid, GRID_ITEM_COUNT cells at a time.
 * collectSubDrama builds the page's labels from VideoInfoUtils.getDramaReadablePosition, and the
 * page-change methods move the page and call notifyDataSetChanged. getItem gives the absolute
 * drama index for a cell. setSelected recolors a single cell until getView binds it again and
 * restores the default colors.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.bean.VideoDetailInfo2.Drama;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.StyledTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 选集适配器
 * </p>
 * 
 */
public class DramaGridAdapter extends BaseAdapter {

    private int mCurrentPage;
    private int mCurrentStartIndex;
    private int mCurrentEndIndex;

    private List<Drama> mDramaList;
    private Context mContext;
    private VideoDetailInfo2 mVideoDetailInfo;
    
    /**
     * Holds only the current page's cells and is rebuilt on every page change.
     */
    private List<Item> mDataList = new ArrayList<DramaGridAdapter.Item>(VideoInfoUtils.GRID_ITEM_COUNT);

    /**
     * Stores the absolute index into the drama list together with the label text shown on the
     * cell.
     */
    private class Item {
        private int dramaIndex;
        private String dramaReadablePosition;
        
        public Item() {

        }

        public Item(int dramaIndex, String dramaReadablePosition) {
            this.dramaIndex = dramaIndex;
            this.dramaReadablePosition = dramaReadablePosition;
        }

        public int getDramaIndex() {
            return dramaIndex;
        }

        public void setDramaIndex(int dramaIndex) {
            this.dramaIndex = dramaIndex;
        }

        public String getDramaReadablePosition() {
            return dramaReadablePosition;
        }

        public void setDramaReadablePosition(String dramaReadablePosition) {
            this.dramaReadablePosition = dramaReadablePosition;
        }
    }

    private class ViewHolder {
        private StyledTextView textView;
        /**
         * Captured from the layout on first inflation so that later binds can undo the highlight
         * applied by setSelected.
         */
        private ColorStateList defaultTextColors;
    }

    public DramaGridAdapter(Context context, VideoDetailInfo2 videoDetailInfo) {
        mContext = context;
        mVideoDetailInfo = videoDetailInfo;
        mDramaList = mVideoDetailInfo.getDramaList();
        mCurrentPage = 0;
        mCurrentEndIndex = -1;
        mCurrentStartIndex = -1;
        collectSubDrama();
    }

    public int getCount() {
        return mDataList.size();
    }

    public Object getItem(int position) {
        // Returns the absolute drama index, boxed as an Integer, rather than the Item or the page
        // position.
        return mDataList.get(position).dramaIndex;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.v2_drama_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (StyledTextView) convertView.findViewById(R.id.drama_grid_item_text);
            viewHolder.defaultTextColors = viewHolder.textView.getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(mDataList.get(position).dramaReadablePosition);
        // Resetting the color on every bind stops a recycled, highlighted view from carrying the
        // highlight to another episode.
        viewHolder.textView.setTextColor(viewHolder.defaultTextColors);
        return convertView;
    }

    /**
     * Highlights the text of the given view only; nothing is stored, so the next getView for that
     * view clears it. The view must come from getView.
     */
    public void setSelected(View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.choose_drama_banner_item_text_selected_color));
    }
    
    private void collectSubDrama() {
        if (mDataList != null && !mDataList.isEmpty()) {
            mDataList.clear();
        }
        // Uses the same range rule as the download grid: start at page * GRID_ITEM_COUNT and end
        // at the next page's start or the list size, whichever is smaller.
        mCurrentStartIndex = mCurrentPage * VideoInfoUtils.GRID_ITEM_COUNT;
        mCurrentEndIndex = (mCurrentPage + 1) * VideoInfoUtils.GRID_ITEM_COUNT;
        int totalSize = mDramaList.size();
        if (mCurrentEndIndex > totalSize) {
            mCurrentEndIndex = totalSize;
        }
        for (int i = mCurrentStartIndex; i < mCurrentEndIndex; i++) {
            // The readable position is turned into a String here, so getView only sets the text.
            mDataList.add(new Item(i, 
              String.valueOf(VideoInfoUtils.getDramaReadablePosition(mVideoDetailInfo.getDramaOrderFlag(), totalSize, i))));
        }
    }

    public void changeNextPage() {
        mCurrentPage++;
        collectSubDrama();
        notifyDataSetChanged();
    }

    public void changePrvPage() {
        mCurrentPage--;
        collectSubDrama();
        notifyDataSetChanged();
    }

    /**
     * The page is the banner page times GRID_BANNER_CHILD_COUNT plus the position inside it.
     */
    public void changePage(int position, int mBannerViewPageIndex) {
        mCurrentPage = mBannerViewPageIndex * VideoInfoUtils.GRID_BANNER_CHILD_COUNT + position;
        collectSubDrama();
        notifyDataSetChanged();
    }
}
