/*
 * Feeds a vertical list of sports-game groups, one row per group. Each row shows its date, its
 * weekday, a "current/total" counter and its own horizontal MetroRecyclerView of games driven by a
 * SportGamesAdapter. Each row holder builds its inner list and child adapter once, and
 * onBindViewHolder copies the group's games into that child adapter and resets the counter to the
 * first game. Focus changes inside a row rewrite the counter, focus-move callbacks go to the
 * shared FlowViewHandler, and clicks reach the single OnItemClickListener as a (row, game) pair.
 * Recycling or detaching a row returns its inner list to the first game.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.SportGameSet;
import cn.evvevo.v1_5.callback.FlowViewHandler;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.callback.MetroItemFocusListener;
import cn.evvevo.v1_5.callback.OnMoveToListener;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 体育直播列表适配器
 * 
 */
public class SportGameListAdapter extends RecyclerView.Adapter<SportGameListAdapter.ItemViewHolder> {

    /**
     * Used for resources and handed to each row holder for its layout manager and child adapter.
     */
    private Context mContext;

    /**
     * 体育直播 Group List
     */
    private List<SportGameSet.SportGameGroup> items;

    /**
     * 处理焦点移动
     */
    private FlowViewHandler flowViewHandler;

    /**
     * 构造
     * 
     * @param context
     *            上下文
     * @param list
     *            Data
     * @param flowViewHandler
     *            处理焦点移动
     */
    public SportGameListAdapter(Context context, List<SportGameSet.SportGameGroup> list,
            FlowViewHandler flowViewHandler) {
        // The list is held by reference, not copied, so getDatas returns this same list and
        // getItemCount needs it to be non-null.
        items = list;
        mContext = context;
        this.flowViewHandler = flowViewHandler;
    }

    /**
     * 返回体育直播 Group List
     * 
     * @return items
     */
    public List<SportGameSet.SportGameGroup> getDatas() {
        // Returns the adapter's own list; changes made through it show only after a notify call on
        // this adapter.
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params but is added by the RecyclerView itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.sport_fragment_games_hor_item_list, viewGroup, false);

        // The adapter's context, not the parent's, goes to the holder, which uses it for the inner
        // layout manager and SportGamesAdapter.
        return new ItemViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Set Adapter Data
        SportGamesAdapter adapter = (SportGamesAdapter) holder.recyclerView.getAdapter();
        // The child adapter was set in the holder constructor, so the cast above always finds a
        // SportGamesAdapter.
        List<SportGameSet.SportGame> sportGameList = items.get(position).getGameList();
        // notifyAllData copies the games into the child adapter's own list instead of keeping this
        // group's list.
        adapter.notifyAllData(sportGameList);

        // The counter always starts at the first game on bind: a group of 8 games shows "1/8", and
        // an empty group shows "1/0".
        setFocusPosition(holder.tvPosition, 0, sportGameList.size());
        setDateText(holder.tvDate, items.get(position).getDate());
        holder.tvWeek.setText(items.get(position).getWeek());
        // Only the final row hides its divider line; the else branch is needed because holders are
        // reused and a former last row must get its line back.
        if(position == getItemCount()-1){
            holder.lineView.setVisibility(View.GONE);
        }else{
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {
        // Resets the inner selection and scroll to the first game so a reused holder does not keep
        // the previous group's position, matching the "1/size" counter set on bind.
        holder.recyclerView.setSelectedItemWithOutScroll(0);
        holder.recyclerView.scrollToPosition(0);
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewDetachedFromWindow(ItemViewHolder holder) {
        // Same reset when the row leaves the screen, so a row scrolled back into view starts again
        // from its first game.
        holder.recyclerView.setSelectedItemWithOutScroll(0);
        holder.recyclerView.scrollToPosition(0);
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Builds "n/size" where n is curPosition plus one, and highlights only n. For curPosition 2
     * and size 10, str is "3/10", and indexOf finds n at index 0 with length 1.
     */
    private void setFocusPosition(TextView view, int curPosition, int size) {
        String tvString = String.valueOf(curPosition + 1);
        String str = tvString + "/" + size;
        SpannableStringBuilder style = CommonUtils.genHightlightText(str, str.indexOf(tvString), tvString.length(),
                mContext.getResources().getColor(R.color.hightlight_text_color));
        view.setText(style);
    }

    /**
     * Splits the date text at the first "日": the part before it gets size1, and the rest from "日"
     * on gets size2. For "5月12日" the index is 4, so "5月12" uses size1 and "日" uses size2.
     */
    private void setDateText(TextView textView, String txtString) {
        // If the text lacks "日", indexOf gives -1 and setSpan throws, so the catch shows the text
        // unstyled.
        try {
            int size1 = mContext.getResources().getDimensionPixelSize(R.dimen.sport_game_list_title_date_size1);
            int size2 = mContext.getResources().getDimensionPixelSize(R.dimen.sport_game_list_title_date_size2);
            SpannableStringBuilder style = new SpannableStringBuilder(txtString);
            style.setSpan(new AbsoluteSizeSpan(size1), 0, txtString.indexOf("日"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(size2), txtString.indexOf("日"), txtString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(style);
        } catch (Exception e) {
            e.printStackTrace();
            textView.setText(txtString);
        }
    }

    /**
     * Inner and not static, so its listeners can reach the adapter's mOnItemClickListener,
     * flowViewHandler and setFocusPosition.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvWeek;
        TextView tvDate;
        TextView tvPosition;
        View lineView;
        MetroRecyclerView recyclerView;

        public ItemViewHolder(View itemView, Context context) {
            super(itemView);
            this.tvDate = (TextView) itemView.findViewById(R.id.tv_sport_game_item_date);
            this.tvWeek = (TextView) itemView.findViewById(R.id.tv_sport_game_item_week);
            this.tvPosition = (TextView) itemView.findViewById(R.id.tv_sport_game_item_position);
            this.lineView = itemView.findViewById(R.id.line);

            this.recyclerView = (MetroRecyclerView) itemView.findViewById(R.id.item_recyclerview);
            // One span with horizontal orientation gives a single row that scrolls sideways.
            MetroRecyclerView.MetroGridLayoutManager gridLayoutManager = new MetroRecyclerView.MetroGridLayoutManager(
                    context, 1, GridLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setScrollType(MetroRecyclerView.SCROLL_TYPE_FOLLOW);

            //点击
            recyclerView.setOnItemClickListener(new MetroItemClickListener() {

                @Override
                public void onItemClick(View gridView, View itemView, int position) {
                    // The listener is read at click time, so it may be set after rows exist; with
                    // none set, clicks are ignored.
                    if (mOnItemClickListener != null) {
                        // getAdapterPosition gives this row's group index, and position gives the
                        // game index inside it.
                        mOnItemClickListener.onItemClick(getAdapterPosition(), position);
                    }
                }

            });
            //焦点改变
            recyclerView.setOnItemFocusListener(new MetroItemFocusListener() {

                @Override
                public void onItemFocus(View gridView, View itemView, int position, int total) {
                    // total comes from the inner list, so the counter follows focus: focusing the
                    // fourth of 6 games shows "4/6".
                    setFocusPosition(tvPosition, position, total);
                }

            });
            
            //焦点移动
            recyclerView.setOnMoveToListener(new OnMoveToListener() {

                @Override
                public void onMoveTo(View parent, float scale, int w, int h, boolean containScale) {
                    // Forwarded unchanged to the FlowViewHandler passed to the adapter
                    // constructor.
                    flowViewHandler.handleMoveTo(parent, scale, w, h, containScale);
                }

            });

            // Each holder owns this initially empty list, which notifyAllData refills on every
            // bind.
            List<SportGameSet.SportGame> list = new ArrayList<SportGameSet.SportGame>();
            SportGamesAdapter recyclerAdapter = new SportGamesAdapter(context, list);
            recyclerView.setAdapter(recyclerAdapter);
        }
    }

    /**
     * Receives the group index and the game index within that group.
     */
    public interface OnItemClickListener {
        public void onItemClick(int parentPosition, int childPosition);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * 设置点击事件Listener
     * 
     * @param onItemClickListener
     *            点击事件Listener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Replaces any earlier listener; null turns click forwarding off.
        this.mOnItemClickListener = onItemClickListener;
    }

}
