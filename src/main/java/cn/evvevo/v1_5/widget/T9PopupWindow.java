/*
 * Wraps a T9PopupView in a focusable popup whose size comes from dimension resources. The
 * constructor sets the size and then builds the content. Letter text, item sizes and the selection
 * listener are passed straight through to the inner view, and releasing the back key on the root
 * or on the letter view dismisses the window.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.evvevo.mobile.R;

public class T9PopupWindow extends PopupWindow implements View.OnClickListener,View.OnKeyListener{
    private Context mContext = null;
    private T9PopupView mLetterView = null;
    private T9PopupView.OnSelectedListener mSelectListener = null;

    public T9PopupWindow(Context context) {
        mContext = context;
        
        // Size is set before initUI, so it does not depend on the inflated layout.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.width_t9pop_window);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.height_t9pop_window);
        setWidth(width);
        setHeight(height);

        initUI();
    }

    private void initUI() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.v2_t9_keyboard_window, null);
        // The window layout must contain a T9PopupView with this id, because every other method
        // relies on mLetterView.
        mLetterView = (T9PopupView) root.findViewById(R.id.view_t9_selected_letter);
        root.setOnKeyListener(this);
        super.setContentView(root);

        // Focusable so the popup receives key events, which both the back handling and the D-pad
        // moves in T9PopupView depend on.
        setFocusable(true);
        mLetterView.setOnKeyListener(this);

        mContext.getResources().getDrawable(R.drawable.v2_launch_clicked_bg);
        // A default ColorDrawable is fully transparent, so only the content draws.
        setBackgroundDrawable(new ColorDrawable());

    }

    @Override
	public void onClick(View view) {
	}

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (KeyEvent.ACTION_UP == event.getAction())   //监听按键弹起的事件
        {
            // Only the release of the back key is acted on; every other key is left to the inner
            // view's own handling.
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;

            }
        }
        return false;	//表示事件继续分发，不终止事件向下个ＶＩＥＷ分发
    }

    /**
     * 获取选中字母的宽度
     * @return
     */
    public int getItemWidth() {
        return mLetterView.getItemWidth();
    }

    /**
     * 获取选中字母的高度
     * @return
     */
    public int getItemHeight() {
        return mLetterView.getItemHeight();
    }

    /**
     * 设置选中字母
     * @param letter
     */
    public void setPopLetter(String letter) {
        mLetterView.setLetter(letter);
    }

    /**
     * 设置当前选中项监听事件
     * @param listener
     */
    public void setSelListener(T9PopupView.OnSelectedListener listener) {
        mSelectListener = listener;
        mLetterView.setSelListener(mSelectListener);
    }
}
