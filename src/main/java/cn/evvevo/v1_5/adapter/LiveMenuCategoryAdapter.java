/*
 * Builds a fixed two-row menu of playback settings, each row showing an icon, a title and the
 * current value, and drives the rows' look by hand. The constructor fills the rows from
 * string-array resources and the play source and scale type it is given, and getView binds every
 * row in the NORMAL state. The caller then moves focus with updateItemFocus and marks a choice
 * with updateItemSelected. Both methods take row views that this adapter created, because they
 * read the ViewHolder from the view's tag.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.widget.StateImageView;
import cn.evvevo.v1_5.widget.StateTextView;
import cn.evvevo.v1_5.widget.ViewState;

import java.util.ArrayList;
import java.util.List;

public class LiveMenuCategoryAdapter extends MetroAdapter {
    private static final String TAG = "LiveMenuCategoryAdapter";

    private Context mContext;

    /**
     * Zero-based index of the current play source; the row shows it one-based, so 0 is displayed
     * as "1".
     */
    private int mPlaySource;

    /**
     * Index into the video_screen_scale_ratio array; it must lie within that array or
     * collectDataList throws.
     */
    private int mScaleType;

    private List<Item> mDataList;

    public LiveMenuCategoryAdapter(Context context, int playSource, int scaleType) {
        mContext = context;
        mPlaySource = playSource;
        mScaleType = scaleType;
        // Must run before any count or view request, since getCount reads mDataList with no null
        // check.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_menu_category_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iconImg = (StateImageView) convertView.findViewById(R.id.item_category_icon);
            viewHolder.nameText = (StateTextView) convertView.findViewById(R.id.item_category_name);
            viewHolder.contentText = (StateTextView) convertView.findViewById(R.id.item_category_content);
            viewHolder.bottomDividerView = convertView.findViewById(R.id.item_bottom_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The last row hides its bottom divider; every other row shows it, so a recycled view does
        // not keep it hidden.
        if (position == getCount() - 1) {
            viewHolder.bottomDividerView.setVisibility(View.GONE);
        } else {
            viewHolder.bottomDividerView.setVisibility(View.VISIBLE);
        }
        Item item = (Item) getItem(position);
        // The three ids are in the order normal, focused, selected, as built by formatIconResIds.
        viewHolder.iconImg.setStateResIds(item.iconResIds);
        viewHolder.iconImg.setState(ViewState.NORMAL);
        viewHolder.nameText.setText(item.title);
        viewHolder.contentText.setText(item.content);
        viewHolder.nameText.setState(ViewState.NORMAL);
        viewHolder.contentText.setState(ViewState.NORMAL);
        return convertView;
    }

    @Override
    public void deleteItem(int position) {
    }

    private class ViewHolder {
        private StateImageView iconImg;

        private StateTextView nameText;

        private StateTextView contentText;
        
        private View bottomDividerView;
    }

    /**
     * Reuses the list when it already exists, so a second call replaces the rows instead of
     * appending to them.
     */
    private void collectDataList() {
        if (mDataList == null) {
            mDataList = new ArrayList<Item>();
        } else {
            mDataList.clear();
        }
        String[] titles = mContext.getResources().getStringArray(R.array.live_category_titles);
        String[] scaleTypeArr = mContext.getResources().getStringArray(R.array.video_screen_scale_ratio);
        mContext.getResources().getStringArray(R.array.video_decode_solution);
        // The first row is the play-source setting with positionIndex 0. For example, mPlaySource
        // 0 shows titles[0] with the content "1".
        mDataList.add(new Item(formatIconResIds(R.drawable.video_menu_category_drama_normal,
                R.drawable.video_menu_category_drama_focused, R.drawable.video_menu_category_drama_selected),
                titles[0], String.valueOf(mPlaySource+1),0));
        // The second row is the screen-ratio setting with positionIndex 1. For example, mScaleType
        // 2 shows the third string of video_screen_scale_ratio. The titles array needs at least
        // two entries.
        mDataList.add(new Item(formatIconResIds(R.drawable.video_menu_category_resolution_ratio_normal,
                R.drawable.video_menu_category_resolution_ratio_focused,
                R.drawable.video_menu_category_resolution_ratio_selected), titles[1], scaleTypeArr[mScaleType],1));

    }

    private int[] formatIconResIds(int normal, int focus, int selected) {
        return new int[] { normal, focus, selected };
    }

    /**
     * Only the previous view is reset, so the caller must keep passing the last focused view or an
     * old row stays highlighted. itemView must be non-null and carry this adapter's tag.
     */
    public void updateItemFocus(View lastFocusItemView, View itemView) {
        if (lastFocusItemView != null) {
            ViewHolder lastViewHolder = (ViewHolder) lastFocusItemView.getTag();
            lastViewHolder.iconImg.setState(ViewState.NORMAL);
            lastViewHolder.nameText.setState(ViewState.NORMAL);
            lastViewHolder.contentText.setState(ViewState.NORMAL);
        }
        ViewHolder viewHolder = (ViewHolder) itemView.getTag();
        viewHolder.iconImg.setState(ViewState.FOCUS);
        viewHolder.nameText.setState(ViewState.FOCUS);
        viewHolder.contentText.setState(ViewState.FOCUS);
    }

    /**
     * Marks the row that last had focus as SELECTED; a null view is logged and ignored.
     */
    public void updateItemSelected(View lastFocusItemView) {
        if (lastFocusItemView == null) {
            Log.d(TAG, "last focus item view should not be null,there must some error occurs!");
            return;
        }
        ViewHolder lastViewHolder = (ViewHolder) lastFocusItemView.getTag();
        lastViewHolder.iconImg.setState(ViewState.SELECTED);
        lastViewHolder.nameText.setState(ViewState.SELECTED);
        lastViewHolder.contentText.setState(ViewState.SELECTED);
    }

    /**
     * Returns the setting index stored with the row: 0 for play source, 1 for screen ratio. These
     * are the same values as cases 0 and 1 of LiveMenuContentAdapter.collectDataList.
     */
    public int getCategoryPositionIndex(int position) {
        Item item = (Item) getItem(position);
        return item.positionIndex;
    }

    /**
     * One row's data; positionIndex names the setting the row stands for, independent of the row's
     * place in the list.
     */
    private class Item {
        private int[] iconResIds;

        private String title;

        private String content;

        private int positionIndex;

        public Item(int[] iconResIds, String title, String content, int positionIndex) {
            this.iconResIds = iconResIds;
            this.title = title;
            this.content = content;
            this.positionIndex = positionIndex;
        }

        public Item() {

        }
    }
}
