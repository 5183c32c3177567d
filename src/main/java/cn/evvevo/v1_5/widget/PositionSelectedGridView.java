/*
 * Extends a grid so that horizontal D-pad movement continues past a row edge: left in the first
 * column moves to the previous item, and right in the last column moves to the next one. The key
 * handler posts a delayed message to the nested handler, which later sets the new selection.
 * Before that, it scrolls down by one screen of rows when the current item is in the last visible
 * row. The handler reads the focus flag kept by onFocusChanged and drops the move once focus has
 * left. Gaining focus can also reset the selection to a configured start position.
 */
package cn.evvevo.v1_5.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import java.lang.reflect.Field;

public class PositionSelectedGridView extends GridView {

    private static final String TAG = "PositionSelectedGridView";

    /**
     * Index selected each time the grid gains focus while isStartPosition is true.
     */
    private int startPosition = 0;

    /**
     * Turns the row-edge continuation in onKeyDown on or off.
     */
    private  boolean isNext = true;

    public PositionSelectedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isStartPosition = true;

    public void setStartPostion(int postion) {
        this.startPosition = postion;
    }

    public void setIsStartPostion(boolean isStart) {
        isStartPosition = isStart;
    }

    public void setIsBorderNextPosition(boolean isNext) {
        this.isNext = isNext;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
        Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if(isStartPosition) {
            if(gainFocus) {
                // Replaces whatever item the default focus handling chose, so focus lands on
                // startPosition.
                setSelection(startPosition);
            }
        }
        // The handler reads this flag so that a delayed move is dropped if focus left the grid in
        // the meantime.
        isFocus = gainFocus;
    }

    private boolean isFocus;

    public static final int HW_NEXT_POSITION = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int nowPostion =  getSelectedItemPosition();

        // Cancels a move still pending from an earlier key press, so fast repeats do not queue up
        // several jumps.
        m_handler.removeMessages(HW_NEXT_POSITION);
        Message msg = Message.obtain(m_handler,HW_NEXT_POSITION);
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Matches the first column: with 4 columns, positions 0, 4 and 8 qualify. The 100
                // ms delay lets the grid finish its own key handling before the handler sets the
                // selection.
                if(isNext &&  (nowPostion % getNumColumns()) == 0) {
                    msg.arg1 = -1;
                    m_handler.sendMessageDelayed(msg,100);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Matches the last column: with 4 columns, positions 3, 7 and 11 qualify, because
                // position + 1 is a multiple of 4.
                if( isNext &&  (nowPostion + 1) % getNumColumns() == 0) {
                    msg.arg1 = 1;
                    m_handler.sendMessageDelayed(msg,100);
                }
                break;
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created with the default Handler constructor, so it is bound to the Looper of the thread
     * that builds the view.
     */
    public MHandler m_handler = new MHandler(this);

    public static class MHandler extends Handler {
        public MHandler(PositionSelectedGridView v) {
            this.view = v;
            this.scrollHeight = 0;
        }

        private PositionSelectedGridView view;
        private int scrollHeight;

        @Override
        public void handleMessage(Message msg) {
            int nowPosition = view.getSelectedItemPosition();

            switch (msg.what) {
                case HW_NEXT_POSITION:
                    if(view.isFocus) {
                        // The scroll distance is computed once, on the first move, and then cached
                        // for the handler's lifetime.
                        if (scrollHeight == 0) {
                            int itemHeight = getItemHeight();
                            int viticalSpace = getViticalSpace(view);
                            int rowNum = getRowNum(view);
                            scrollHeight = calcScrollHeight(itemHeight, viticalSpace, rowNum);
                        }
                        boolean reachBottom = reachBottom(view, nowPosition);
                        if(reachBottom) {
                            view.smoothScrollBy(scrollHeight, view.getResources()
                                    .getInteger(android.R.integer.config_shortAnimTime));
                        }
                        // With arg1 of -1 at position 4 in 4 columns, the result is 3, the last
                        // item of the previous row.
                        int position =  getNextPosition(nowPosition, msg.arg1);
                        view.setSelection(position);
                    }

                    break;
            }
        }

        private int getItemHeight() {
            int position = view.getFirstVisiblePosition();
            View item = view.getChildAt(position);
            int itemHeight = 0;
            if (item == null) {
                item = view.getChildAt(0);
                itemHeight = item.getHeight();
            } else {
                itemHeight = item.getHeight();
            }
            return itemHeight;
        }

        private int getNextPosition(int nowPostion, int num) {
            int position = nowPostion + num;
            // A move past either end of the adapter keeps the current position: position 0 with -1
            // stays 0.
            if (position >= view.getCount() || position < 0)
                position = nowPostion;

            return position;
        }

        @TargetApi(16)
        private int getViticalSpace(GridView gridView) {
            int verticalSpacing = 0;
            // read the private spacing field; stays 0 if it cannot be accessed
            try {
                Field field = Class.forName(GridView.class.getName()).getDeclaredField("mVerticalSpacing");
                field.setAccessible(true);
                verticalSpacing = field.getInt(gridView);
            } catch (Exception e) {
            }
            return verticalSpacing;
        }

        private int getRowNum(GridView gridView) {
            int first = gridView.getFirstVisiblePosition();
            int last = gridView.getLastVisiblePosition();

            int columnNum = gridView.getNumColumns();
            // Integer division drops a partly visible row: items 0 to 9 in 4 columns give 10 / 4 =
            // 2 rows.
            int rowNum = (last - first + 1) / columnNum;

            return rowNum;
        }

        private int calcScrollHeight(int itemHeight, int verticalSpace, int NumRow){
            int scrollHeight = 0;
            // Totals NumRow * (itemHeight + verticalSpace): 3 rows of 200 px items with 20 px
            // spacing give 660 px.
            for(int i = 0; i < NumRow; i++) {
                scrollHeight += itemHeight + verticalSpace;
            }
            return scrollHeight;
        }

        private boolean reachBottom(GridView gridView, int nowPosition) {
            int last = gridView.getLastVisiblePosition();
            int columnNum = gridView.getNumColumns();
            // True when the current item is in the last visible row: with last visible position 11
            // and 4 columns, positions 8 to 11 qualify.
            boolean reachBottom = last - columnNum < nowPosition;
            return reachBottom;
        }


    }


}
