/*
 * Shows a named option with a current value that the user cycles through a fixed list of strings,
 * either by clicking the left or right arrow or by pressing the matching D-pad key. The name, icon
 * and list come from XML attributes in the constructor. The current value exists only as the text
 * of the selection view, so every index lookup searches the list for that text. Each arrow click
 * steps the value with wrap-around and then reports the new index to the registered listener.
 * Gaining focus scales the whole row up and marks it selected, and losing focus scales it back.
 */
package cn.evvevo.v1_5.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;

import java.util.Arrays;
import java.util.List;

public class PlaySettingItemView extends RelativeLayout {

	private static final long DURATION = 200;

	private static final String TAG = "PlaySettingItemView";
	/**
	 * Scale factor reached on focus: the row grows by 5% about its pivot over DURATION
	 * milliseconds.
	 */
	public static final float SCALE = 1.05f;

	private Context mContext;
	private View leftArrow;
	private View rightArrow;

	private StyledTextView tvName;
	private StyledTextView tvSelection;

	protected ImageView iconView;
	/**
	 * Holds the string-array entries in order, wrapped by Arrays.asList, so the list has a fixed
	 * size. It stays null when the view is built without attributes.
	 */
	private List<String> selectionList;

	private OnChangedListener mOnChangedListener;

	public void setOnChangedListener(OnChangedListener onChangedListener) {
		mOnChangedListener = onChangedListener;
	}


    public PlaySettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater userInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the layout's children direct children of this row, so the
        // findViewById calls below can find them.
        userInflater.inflate(R.layout.v2_play_setting_item, this, true);


        iconView = (ImageView)findViewById(R.id.play_setting_item_icon);
        leftArrow = findViewById(R.id.play_setting_item_left_arrow);
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is stepped before the listener runs, so the listener receives the new
                // index.
                leftClick();
				if (mOnChangedListener != null) {
					mOnChangedListener.onChanged(getSelectionIndex());
				}
            }
        });
        rightArrow = findViewById(R.id.play_setting_item_right_arrow);
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rightClick();
				if (mOnChangedListener != null) {
					mOnChangedListener.onChanged(getSelectionIndex());
				}
            }
        });

        tvName = (StyledTextView) findViewById(R.id.play_setting_item_name_text);
        tvSelection = (StyledTextView) findViewById(R.id.play_setting_item_selection_text);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.PlaySettingItemView);

			Drawable drawable = a.getDrawable(R.styleable.PlaySettingItemView_play_setting_icon);
			iconView.setBackgroundDrawable(drawable);
			String name = a.getString(R.styleable.PlaySettingItemView_play_setting_name);
			tvName.setText(name);
			// This is the resource id of a string array, and its entries become the choices in the
			// same order.
			int selectionsId = a.getResourceId(R.styleable.PlaySettingItemView_play_setting_selection, 0);
			String[] selections = getResources().getStringArray(selectionsId);
			selectionList = Arrays.asList(selections);

			a.recycle();
		}
    }


	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		if (gainFocus) {

			PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 1f, SCALE);
			PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 1f, SCALE);
			ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, holderX, holderY);

			objectAnimator.setDuration(DURATION);
			objectAnimator.start();
			// Raises this row above its siblings so the enlarged row is drawn over them.
			bringToFront();
		} else {
			PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", SCALE, 1f);
			PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", SCALE, 1f);
			ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, holderX, holderY);
			objectAnimator.setDuration(DURATION);
			objectAnimator.start();
		}
		this.setSelected(gainFocus);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Left and right D-pad keys go through the arrows' click handlers, so a key press steps
		// the value and notifies the listener just as a click does. Other keys get the default
		// handling.
		View arrow = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? leftArrow : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? rightArrow : null;
		return arrow != null ? arrow.performClick() : super.onKeyDown(keyCode, event);
	}

	public CharSequence getSelection() {
		return tvSelection.getText();
	}

	public int getSelectionIndex() {
		// Returns -1 while the shown text matches no entry, for example before any value has been
		// set.
		return selectionList.indexOf(tvSelection.getText());
	}

	public void setSelection(int index) {
		// An out-of-range index falls back to the first entry: with three entries, setSelection(5)
		// shows entry 0. The listener is not called here.
		if (index < 0 || index >= selectionList.size()) {
			index = 0;
		}
		tvSelection.setText(selectionList.get(index));
	}

	private boolean rightClick() {
		boolean show = false;
		int index = selectionList.indexOf(String.valueOf(tvSelection.getText()));
		// Wraps from the last entry to the first: with [A, B, C], C becomes A. When the text
		// matches no entry, the index is -1, which also takes this branch and shows A.
		if (index < selectionList.size() - 1) {
			tvSelection.setText(selectionList.get(index + 1));
			show = true;
		} else if (index == selectionList.size() - 1) {
			tvSelection.setText(selectionList.get(0));
			show = true;
		}

		return show;
	}

	private boolean leftClick() {
		boolean show = false;
		int index = selectionList.indexOf(String.valueOf(tvSelection.getText()));
		// Wraps from the first entry to the last: with [A, B, C], A becomes C. An unmatched text
		// (-1) takes neither branch, so the value stays unchanged and the method returns false.
		if (index > 0) {
			tvSelection.setText(selectionList.get(index - 1));
			show = true;
		} else if (index == 0) {
			tvSelection.setText(selectionList.get(selectionList.size() - 1));
			show = true;
		}

		return show;
	}

	/**
	 * Receives the index of the new value after each arrow click or left/right key press.
	 */
	public interface OnChangedListener {
		void onChanged(int position);
	}
}
