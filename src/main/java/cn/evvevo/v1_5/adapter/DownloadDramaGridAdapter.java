/*
 * Pages a video's drama list into a grid of download choices, one page of
 * VideoInfoUtils.GRID_ITEM_COUNT entries at a time. The constructor and each page-change method
 * rebuild mDataList through collectSubDrama, which refreshes each drama's download status from
 * DownloadFileUtils unless it is already SELECTED, and the page-change methods then call
 * notifyDataSetChanged. getView paints each cell's background and tag from that status, and
 * changeSelectTag toggles NORMAL and SELECTED on one tapped cell in place. Status changes are
 * written onto the Drama objects taken from the VideoDetailInfo2 list.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.bean.VideoDetailInfo2.Drama;
import cn.evvevo.v1_5.util.DownloadFileUtils;
import cn.evvevo.v1_5.util.ScaleUtils.DownloadStatus;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.TagTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 下载选集适配器
 * </p>
 * 
 */
public class DownloadDramaGridAdapter extends BaseAdapter {

    /**
     * Zero-based page index; the page covers drama indexes from mCurrentPage * GRID_ITEM_COUNT up
     * to, but not including, the next page's start, clipped to the list size.
     */
    private int mCurrentPage;
    private int mCurrentStartIndex;
    private int mCurrentEndIndex;
    
    private int mItemSelectedTagResId;
    private int mItemNormalTagResId;
    private int mItemSelectableBgId;
    private int mItemUnselectableBgId;

    private List<Drama> mDramaList;
    private Context mContext;
    private VideoDetailInfo2 mVideoDetailInfo;
    
    /**
     * Holds only the current page's cells and is rebuilt on every page change.
     */
    private List<Item> mDataList = new ArrayList<Item>(VideoInfoUtils.GRID_ITEM_COUNT);

    /**
     * Pairs a drama with the number shown on its cell, which
     * VideoInfoUtils.getDramaReadablePosition computes from the order flag, the list size and the
     * absolute index.
     */
    private class Item {
        private int readablePosition;
        private Drama drama;
        public Item(int readablePosition, Drama drama) {
            this.readablePosition = readablePosition;
            this.drama = drama;
        }
    }
    
    private class ViewHolder {
        private TagTextView textView;
    }

    public DownloadDramaGridAdapter(Context context, VideoDetailInfo2 videoDetailInfo) {
        mContext = context;
        mVideoDetailInfo = videoDetailInfo;
        mDramaList = mVideoDetailInfo.getDramaList();
        mCurrentPage = 0;
        mCurrentEndIndex = -1;
        mCurrentStartIndex = -1;
        
        mItemSelectedTagResId = R.drawable.download_selected_tag;
        // Passed to setTagDrawable for every cell that is not SELECTED.
        mItemNormalTagResId = -1;
        mItemSelectableBgId = R.drawable.item_normal_bg;
        mItemUnselectableBgId = R.drawable.download_item_uncheckable_bg;
        // Fills the first page at once so getCount is correct before the grid first asks for it.
        collectSubDrama();
    }

    public int getCount() {
        return mDataList.size();
    }

    public Object getItem(int position) {
        return mDataList.get(position).drama;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.v2_drama_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TagTextView) convertView.findViewById(R.id.drama_grid_item_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Item item = mDataList.get(position);
        viewHolder.textView.setText(String.valueOf(item.readablePosition));
        // NORMAL and SELECTED keep the selectable background, and only SELECTED gets the selected
        // tag; DOWNLOADING and DOWNLOADED get the unselectable background with the normal tag.
        DownloadStatus downloadStatus = item.drama.getDownloadStatus();
        Log.d("ttt", "@downloadAdp getView:" + position + " " + downloadStatus);
        switch (downloadStatus) {
        case NORMAL:
            viewHolder.textView.setBackgroundResource(mItemSelectableBgId);
            viewHolder.textView.setTagDrawable(mItemNormalTagResId);
            break;
        case SELECTED:
            viewHolder.textView.setBackgroundResource(mItemSelectableBgId);
            viewHolder.textView.setTagDrawable(mItemSelectedTagResId);
            break;
        case DOWNLOADING:
        case DOWNLOADED:
            viewHolder.textView.setBackgroundResource(mItemUnselectableBgId);
            viewHolder.textView.setTagDrawable(mItemNormalTagResId);
            break;
        default:
            break;
        }
        return convertView;
    }

    private void collectSubDrama() {
        if (mDataList != null && !mDataList.isEmpty()) {
            mDataList.clear();
        }
        // Example: if GRID_ITEM_COUNT were 20 and the list held 45 dramas, page 2 gives start 40
        // and end 60, clipped to 45, so the page has 5 cells.
        mCurrentStartIndex = mCurrentPage * VideoInfoUtils.GRID_ITEM_COUNT;
        mCurrentEndIndex = (mCurrentPage + 1) * VideoInfoUtils.GRID_ITEM_COUNT;
        int totalSize = mDramaList.size();
        if (mCurrentEndIndex > totalSize) {
            mCurrentEndIndex = totalSize;
        }
        // The USB root paths are read once per page rather than once per drama.
        List<String> usbRootPathList = DownloadFileUtils.getUsbRootPathList(mContext);
        for (int i = mCurrentStartIndex; i < mCurrentEndIndex; i++) {
            Drama drama = mDramaList.get(i);
            // Skipping SELECTED dramas keeps a pending user selection across page changes instead
            // of overwriting it with the stored status.
            if (drama.getDownloadStatus() != DownloadStatus.SELECTED) {
                DownloadStatus downloadStatus =
                    DownloadFileUtils.getDownloadStatus(mContext, usbRootPathList, mVideoDetailInfo.getId(), i);
                drama.setDownloadStatus(downloadStatus);
            }
            mDataList.add(new Item(VideoInfoUtils.getDramaReadablePosition(mVideoDetailInfo.getDramaOrderFlag(), totalSize, i),drama));
        }
    }

    /**
     * Callers must keep the page in range; a page past the end yields an empty grid, because start
     * is then at or beyond the clipped end.
     */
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
     * The page is the banner page times GRID_BANNER_CHILD_COUNT plus the position inside it; for
     * example, with 5 children per banner, banner 1 position 2 selects page 7.
     */
    public void changePage(int position, int mBannerViewPageIndex) {
        mCurrentPage = mBannerViewPageIndex * VideoInfoUtils.GRID_BANNER_CHILD_COUNT + position;
        collectSubDrama();
        notifyDataSetChanged();
    }

    /**
     * Toggles NORMAL to SELECTED or back and redraws only the given view's tag, without
     * notifyDataSetChanged; DOWNLOADING and DOWNLOADED keep their status and get the normal tag.
     * It returns the status after the toggle. itemView must come from getView, so that its tag is
     * a ViewHolder.
     */
    public DownloadStatus changeSelectTag(View itemView, int position) {
        ViewHolder viewHolder = (ViewHolder) itemView.getTag();
        Item item = mDataList.get(position);
        DownloadStatus downloadStatus = item.drama.getDownloadStatus();
        int nextTagId = mItemNormalTagResId;
        switch (downloadStatus) {
        case NORMAL:
            nextTagId = mItemSelectedTagResId;
            item.drama.setDownloadStatus(DownloadStatus.SELECTED);
            break;
        case SELECTED:
            nextTagId = mItemNormalTagResId;
            item.drama.setDownloadStatus(DownloadStatus.NORMAL);
            break;
        default:
            break;
        }
        viewHolder.textView.setTagDrawable(nextTagId);
        return item.drama.getDownloadStatus();
    }
}
