/*
 * Builds one focusable dialog row that shows a name and the current choice from a
 * DownloadConfirmDataItem. D-pad left and right step the item's content index with wrap-around,
 * write it back into the item and refresh the text. Focus changes mark the row selected and switch
 * the content text between the focus and selected states. bindData must run before any key press,
 * since the stepping and text methods read mData.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.DownloadConfirmDataItem;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.util.VideoInfoUtils;

public class DownloadConfirmItemView extends RelativeLayout {
    @SuppressWarnings("unused")
    private static final String TAG = "DownloadConfirmItemView";
    private StyledTextView mNameText;
    private StateTextView mContentText;
    private DownloadConfirmDataItem mData;

    public DownloadConfirmItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DownloadConfirmItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadConfirmItemView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        setSelected(gainFocus);
        if (gainFocus) {
            mContentText.setState(ViewState.FOCUS);
        } else {
            mContentText.setState(ViewState.SELECTED);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Left and right key-downs are consumed and never reach super, so focus does not move
        // sideways. All other keys, and every key-up, go to super.
        boolean ret = true;
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            int code = event.getKeyCode();
            switch (code) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    change2PrevContent();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    change2NextContent();
                    break;
                default:
                    ret = super.dispatchKeyEvent(event);
                    break;
            }
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    public void bindData(DownloadConfirmDataItem data) {
        mData = data;
        mNameText.setText(mData.getName());
        mContentText.setText(obtainContentText());
    }

    /**
     * The content list holds VideoSourceInfo objects for the source row, shown by their source
     * name, and strings for the resolution and location rows. Any other position gives an empty
     * string.
     */
    private String obtainContentText() {
        String ret = "";
        int pos = mData.getPosition();
        switch (pos) {
            case VideoInfoUtils.DOWNLOAD_CONFIRM_DLG_ITEM_POSITION_SOURCE:
                ret = ((VideoDetailInfo2.VideoSourceInfo) mData.getContentList().get(mData.getContentIndex())).getSource()
                        .getName();
                break;
            case VideoInfoUtils.DOWNLOAD_CONFIRM_DLG_ITEM_POSITION_RESOLUTION:
                ret = (String) mData.getContentList().get(mData.getContentIndex());
                break;
            case VideoInfoUtils.DOWNLOAD_CONFIRM_DLG_ITEM_POSITION_LOCATION:
                ret = (String) mData.getContentList().get(mData.getContentIndex());
                break;
            default:
                break;
        }
        return ret;
    }

    private void init() {
        setFocusable(true);
        // Inflates the row layout into this view itself and keeps both text children.
        LayoutInflater.from(getContext()).inflate(R.layout.v2_download_confrim_dlg_item, this, true);
        mNameText = (StyledTextView) findViewById(R.id.dlg_item_name);
        mContentText = (StateTextView) findViewById(R.id.dlg_item_content);
    }

    public void change2PrevContent() {
        int prev = mData.getContentIndex();
        int cur;
        // Index 0 wraps to the last entry: with 3 entries, 0 goes to 2 and 2 goes to 1. A single
        // entry yields the same index, so nothing changes.
        if (prev == 0) {
            cur = mData.getContentList().size() - 1;
        } else {
            cur = (prev - 1) % mData.getContentList().size();
        }
        // The text is refreshed only when the index really moved.
        if (cur != prev) {
            mData.setContentIndex(cur);
            mContentText.setText(obtainContentText());
        }
    }

    public void change2NextContent() {
        int prev = mData.getContentIndex();
        // With 3 entries, 2 wraps to 0. A single entry stays at 0, and an empty list makes the
        // modulo throw ArithmeticException.
        int cur = (prev + 1) % mData.getContentList().size();
        if (cur != prev) {
            mData.setContentIndex(cur);
            mContentText.setText(obtainContentText());
        }
    }
}
