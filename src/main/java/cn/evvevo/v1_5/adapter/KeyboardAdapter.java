/*
 * Builds a nine-key numeric keypad with T9 letters from the static ITEMS table, where a row's
 * index is its grid position. Each row begins with a type string: NUM rows show only a digit, and
 * T9_PANEL rows show a digit and its letters. getView also handles CLEANUP and BACKSPACE rows by
 * showing an icon-and-description layout instead. parse2T9String splits a T9 row into its digit
 * followed by each letter as a separate string.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvevo.mobile.R;

public class KeyboardAdapter extends BaseAdapter {
    
    public final static String NUM = "number";
    public final static String T9_PANEL = "keyboard_t9";
    public final static String CLEANUP = "search_cleanup";
    public final static String BACKSPACE = "search_rollback";
    
    /**
     * Row format is {type, digit} for NUM and {type, digit, letters} for T9_PANEL; rows of type
     * CLEANUP or BACKSPACE are read in getView as a string resource id and a drawable resource id
     * written as decimal text.
     */
    public final static String [][] ITEMS = {
        {NUM, "1"},
        {T9_PANEL, "2", "ABC"},
        {T9_PANEL, "3", "DEF"},
        {T9_PANEL, "4", "GHI"},
        {T9_PANEL, "5", "JKL"},
        {T9_PANEL, "6", "MNO"},
        {T9_PANEL, "7", "PQRS"},
        {T9_PANEL, "8", "TUV"},
        {T9_PANEL, "9", "WXYZ"}
     };
    
    private static final String TAG = "KeyboardAdapter";

    private Context mContext = null;
    
    private static class ViewHolder {
        public View t9LetterLayout= null;
        public TextView tvNum = null;
        public TextView tvT9Letter = null;
        
        public View operateLayout = null;
        public ImageView imgIcon = null;
        public TextView tvOperateDesc = null;
    }

    public KeyboardAdapter(Context ctx) {
        mContext = ctx;
    }
    
    public int getCount() {
        return ITEMS.length;
    }

    public Object getItem(int position) {
        return ITEMS[position];
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.key_board_item_view, null);
            //t9 letter part
            holder.t9LetterLayout = convertView.findViewById(R.id.item_letter_layout);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvT9Letter = (TextView) convertView.findViewById(R.id.tv_t9_letter);
            //operate part
            holder.operateLayout = convertView.findViewById(R.id.item_operate_layout);
            holder.imgIcon = (ImageView)convertView.findViewById(R.id.img_desc_icon);
            holder.tvOperateDesc = (TextView) convertView.findViewById(R.id.tv_operate_desc);
            //init the layout size
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            Resources res = mContext.getResources();
            int w = res.getDimensionPixelSize(R.dimen.width_search_keyboard_adapter_item);
            int h = res.getDimensionPixelSize(R.dimen.height_search_keyboard_adapter_item);
            
            if (params == null) {
                params = new AbsListView.LayoutParams(w,h);
            }else {
                params.width = w;
                params.height = h;
            }
            // The size is set only on first inflation, and recycled views keep it.
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        String [] datas = ITEMS[position];
        String type = datas[0];
        if (NUM.equals(type)) {
            // The NUM branch clears the letter text so a recycled cell does not keep the letters
            // of a T9 key.
            holder.t9LetterLayout.setVisibility(View.VISIBLE);
            holder.operateLayout.setVisibility(View.INVISIBLE);
            holder.tvNum.setText(datas[1]);
            holder.tvT9Letter.setText("");
        }else if (T9_PANEL.equals(type)) {
            holder.t9LetterLayout.setVisibility(View.VISIBLE);
            holder.operateLayout.setVisibility(View.INVISIBLE);
            holder.tvNum.setText(datas[1]);
            holder.tvT9Letter.setText(datas[2]);
        }else if (CLEANUP.equals(type) || BACKSPACE.equals(type)) {
            holder.t9LetterLayout.setVisibility(View.INVISIBLE);
            holder.operateLayout.setVisibility(View.VISIBLE);
            holder.tvOperateDesc.setText(Integer.parseInt(datas[1]));
            holder.imgIcon.setImageResource(Integer.parseInt(datas[2]));
        }
        return convertView;
    }
    
    /**
     * Example: {T9_PANEL, "7", "PQRS"} becomes {"7", "P", "Q", "R", "S"}. Any other type is logged
     * and returns null. A T9 row must hold at least three entries.
     */
    public static String [] parse2T9String(String [] datas) {
        String [] dst = null;
        if (!T9_PANEL.equals(datas[0])) {
            Log.e(TAG, "parse2T9String() wrong type: "+ datas[0]);
            return null;
        }
        
        String letters =  datas[2];
        // One extra slot at the front holds the digit.
        dst = new String[letters.length() + 1];
        dst[0] = datas[1];
        for (int i = 0; i < letters.length(); i++) {
            dst[i+1] = "" + letters.charAt(i);
        }
        return dst;
    }
}
