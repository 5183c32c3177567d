/*
 * Feeds a MetroRecyclerView grid of CategoryItem entries, each shown in a MetroGridItemView of
 * fixed size taken from dimension resources. onPrepareBindViewHolder fills in the name, the
 * highlighted play-count label and the poster. It then calls markupItem, which adds rank badges
 * when the adapter was built for the hot category type. onUnBindDelayViewHolder calls
 * recyclerImage on the item view when a holder is unbound, and a null list counts as empty.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.CategoryItem;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.MetroGridItemView;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.List;

public class CategoryListAdapter extends MetroRecyclerView.MetroAdapter<CategoryListAdapter.ItemViewHolder> {

    private Context mContext;
    private List<CategoryItem> mDataList;
    /**
     * Compared with VideoInfoUtils.CATEGORY_TYPE_HOT to decide whether rank badges are set; it
     * stays fixed for the adapter's lifetime.
     */
    private int mCategoryType;

    public CategoryListAdapter(Context context, int categoryType, List<CategoryItem> dataList) {
        mContext = context;
        mCategoryType = categoryType;
        mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // For category type 1, the first three items get rank badges
    private void markupItem(int position, ItemViewHolder viewHodler) {
        if (mCategoryType == VideoInfoUtils.CATEGORY_TYPE_HOT) {
            // Positions other than the three rank constants get -1, so in a hot list every bind
            // calls setTagDrawable, whatever position the reused holder showed before. For any
            // other category type, no tag drawable call is made here.
            switch (position) {
                case VideoInfoUtils.CATEGORY_RANK_FIRST:
                    viewHodler.itemView.setTagDrawable(R.drawable.category_rank_1);
                    break;
                case VideoInfoUtils.CATEGORY_RANK_SECOND:
                    viewHodler.itemView.setTagDrawable(R.drawable.category_rank_2);
                    break;
                case VideoInfoUtils.CATEGORY_RANK_THIRD:
                    viewHodler.itemView.setTagDrawable(R.drawable.category_rank_3);
                    break;
                default:
                    viewHodler.itemView.setTagDrawable(-1);
                    break;
            }
        }
        
    }
    @Override
    public void onPrepareBindViewHolder(ItemViewHolder holder, int position) {
        CategoryItem item = mDataList.get(position);
        holder.itemView.setName(item.getName());
        String playCount = item.getPlayCount();
        // An invalid play count gives an empty label. Otherwise the count is formatted into
        // video_play_count_text, and its first occurrence in that text is highlighted. For
        // example, if the count starts at index 3 and is 4 characters long, characters 3 to 6 get
        // the highlight colour.
        if (CommonUtils.isStringInvalid(playCount)) {
            holder.itemView.setLabel("");
        } else {
            String originalText = mContext.getString(R.string.video_play_count_text, playCount);
            int startIndex = originalText.indexOf(playCount);
            CharSequence cs = CommonUtils.genHightlightText(originalText, startIndex, playCount.length(), mContext
                    .getResources().getColor(R.color.hightlight_text_color));
            holder.itemView.setLabel(cs);
        }
        holder.itemView.loadImage(CommonUtils.fixImageRequestUrl("imagehost.example",
                HttpUtils.getImageIp(), item.getPoster()));
        
        markupItem(position, holder);
    }

    @Override
    public void onDelayBindViewHolder(ItemViewHolder holder, int position) {
    }

    @Override
    public void onUnBindDelayViewHolder(ItemViewHolder holder) {
        holder.itemView.recyclerImage();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Every cell gets the same size, category_item_width by category_item_height, so viewType
        // plays no part.
        MetroGridItemView convertView = new MetroGridItemView(mContext, new RecyclerView.LayoutParams(mContext
                .getResources().getDimensionPixelOffset(R.dimen.category_item_width), mContext.getResources()
                .getDimensionPixelOffset(R.dimen.category_item_height)));

        return new ItemViewHolder(convertView);
    }

    public static final class ItemViewHolder extends MetroRecyclerView.MetroViewHolder {

        private MetroGridItemView itemView;

        public ItemViewHolder(MetroGridItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

    }

}
