/*
 * Supplies the game tiles for one horizontal row. Each MetroGridItemView shows a game's title, its
 * score fully highlighted, and a poster whose URL has its host text rewritten. Data arrives
 * through notifyAllData, and all binding work happens in onPrepareBindViewHolder.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.SportGameSet;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.UserConfig;
import cn.evvevo.v1_5.widget.MetroGridItemView;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.List;

/**
 * 体育直播列表子适配器
 */
public class SportGamesAdapter extends MetroRecyclerView.MetroAdapter<SportGamesAdapter.ItemViewHolder> {

    private List<SportGameSet.SportGame> mList;

    private Context mContext;

    private boolean isShowScore;

    /**
     * 构造
     * 
     * @param context
     *            上下文
     * @param list
     *            Data 
     */
    public SportGamesAdapter(Context context, List<SportGameSet.SportGame> list) {
        mList = list;
        mContext = context;
        // Read once here and passed to every tile created, so a later change to the setting is not
        // seen by this adapter.
        isShowScore = UserConfig.getDisplaySportGameScore(mContext);
    }

    /**
     * 更新适配器数据
     * 
     * @param list
     *            Data
     */
    public void notifyAllData(List<SportGameSet.SportGame> list) {
        // Clears and refills the adapter's own list, so the caller's list is copied rather than
        // kept.
        this.mList.clear();
        this.mList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.sport_game_list_item_list_width);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.sport_game_list_item_list_height);
        // Tile size comes from dimension resources and is the same for every game.
        return new ItemViewHolder(new MetroGridItemView(viewGroup.getContext(), new RecyclerView.LayoutParams(width, height),isShowScore));
    }

    @Override
    public void onPrepareBindViewHolder(ItemViewHolder holder, int position) {
        holder.gameItemView.setName(mList.get(position).getTitle());
        String score = mList.get(position).getScore();
        // Start 0 and the full length highlight the whole score string.
        SpannableStringBuilder style = CommonUtils.genHightlightText(score, 0,score.length(),
                 mContext.getResources().getColor(R.color.hightlight_text_color));
        holder.gameItemView.setLabel(style);
        // fixImageRequestUrl builds the image URL from the poster path and HttpUtils.getImageIp(),
        // and a plain string replace then swaps the host text.
        String url = CommonUtils.fixImageRequestUrl("media.example", HttpUtils.getImageIp(), mList.get(position)
                .getPoster()).replace("images.example", "www.media.example");
        holder.gameItemView.loadImage(url);
    }

    /**
     * Nothing is deferred here; every field is set in onPrepareBindViewHolder.
     */
    @Override
    public void onDelayBindViewHolder(ItemViewHolder holder, int position) {
    }

    @Override
    public void onUnBindDelayViewHolder(ItemViewHolder holder) {
    }

    /**
     * ViewHolder
     *
     */
    public final static class ItemViewHolder extends MetroRecyclerView.MetroViewHolder {
        MetroGridItemView gameItemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The cast always holds because onCreateViewHolder only ever passes a
            // MetroGridItemView.
            gameItemView = (MetroGridItemView) itemView;
        }
    }

}
