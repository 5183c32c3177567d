/*
 * Binds a list of AccountHelpList levels into table rows that show a rank, a level name and a
 * highlighted point value. getView reuses rows through a ViewHolder stored as the view tag. The
 * rank is position + 1, and names of four or more characters are split over two lines. Odd rows
 * get a divider background, while even rows get back the drawable captured when the row was
 * inflated. refreshList only replaces the list reference and does not redraw the view itself.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.AccountHelpList;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.List;

public class AccountHelpAdapter extends BaseAdapter {
    private static final String TAG = AccountHelpAdapter.class.getName();
    private Context mCtx;
    private List<AccountHelpList> levels;

    public AccountHelpAdapter(Context ctx, List<AccountHelpList> data) {

        // The list is kept by reference, and a null argument is not stored.
        this.mCtx = ctx;
        if (data != null) {
            this.levels = data;
        }
    }

    public void refreshList(List<AccountHelpList> list) {
        this.levels = list;
    }

    public final int getCount() {
        return levels.size();
    }

    public final Object getItem(int position) {
        return levels.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.v2_account_rule_item,
                    null);
            holder = new ViewHolder();
            holder.level = (StyledTextView) convertView.findViewById(R.id.level);
            holder.name = (StyledTextView) convertView.findViewById(R.id.name);
            holder.point = (StyledTextView) convertView.findViewById(R.id.point);
            holder.item = (RelativeLayout) convertView.findViewById(R.id.item);
            // The layout's own background is captured once at inflate time, so a recycled row that
            // got the divider can be restored later.
            holder.defaultBackground = holder.item.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AccountHelpList level = levels.get(position);
        // Ranks are 1-based, so position 0 shows "1".
        holder.level.setText(new StringBuilder(String.valueOf(position + 1)).toString());

        String name = level.getLevelName();
        int length = name.length();
        // A name is cut at length / 2: "ABCDE" (length 5) shows as "AB", a line break, then "CDE",
        // while a three-character name stays on one line.
        if (length >= 4) {
            holder.name.setText(new StringBuilder(String.valueOf(name.substring(0, length / 2))).
                    append("\r\n").append(name.substring(length / 2, length)).toString());
        } else {
            holder.name.setText(level.getLevelName());
        }

        int page_text_color = mCtx.getResources().getColor(R.color.hightlight_text_color);
        // The point value comes first and the unit string follows it. Only the first
        // getLevelPoint().length() characters are highlighted, so for "120" plus the unit, only
        // "120" is colored.
        String mPoint = new StringBuilder(String.valueOf(level.getLevelPoint())).append(
                mCtx.getResources().getString(R.string.account_help_list_point)).toString();
        holder.point.setText(CommonUtils.genHightlightText(mPoint,
                0, level.getLevelPoint().length(), page_text_color));

        // Odd positions (1, 3, 5 ...) set the divider background; even positions keep the layout's own.
        if (position % 2 != 0) {
            holder.item.setBackgroundResource(R.drawable.v2_account_table_divider);
        } else {
            // Even rows must set the saved drawable again, because a recycled view may still carry
            // the divider from an odd position.
            holder.item.setBackgroundDrawable(holder.defaultBackground);
        }

        return convertView;

    }

    private static class ViewHolder {
        StyledTextView level;
        StyledTextView name;
        StyledTextView point;
        RelativeLayout item;
        Drawable defaultBackground;
    }

}
