/*
 * Builds an on-screen phone-style keypad: a grid of keys from KeyboardAdapter, plus separate
 * clean, backspace and zero buttons. All of them report to a single IKeyboardListener, and every
 * report is skipped while no listener is set. The first grid key sends "1" at once. Any other key
 * opens a reused T9PopupWindow over it, and choosing a letter there closes the popup and forwards
 * that letter.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.KeyboardAdapter;
import cn.evvevo.v1_5.callback.IKeyboardListener;

import com.velbeno.clientcommon.log.FormatDebuger;

public class T9KeyboardView extends RelativeLayout implements View.OnClickListener{
	
	private static final String TAG = "T9KeyboardView";
	
	private static final FormatDebuger D = new FormatDebuger(TAG);
	
	private T9PopupWindow mT9Panel = null;
	private GridView mGridView = null;
	private KeyboardAdapter mAdapter = null;
	private Context mContext = null;
	
	private IKeyboardListener mListener = null;
	
	public T9KeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with no parent drops the layout attributes on the layout file's root, so
		// addView gives the inflated view default params instead.
		View v = LayoutInflater.from(context).inflate(R.layout.v2_t9keyboard_view, null);
		addView(v);
		v.findViewById(R.id.btn_clean_text).setOnClickListener(this);
		v.findViewById(R.id.btn_backspace).setOnClickListener(this);
		v.findViewById(R.id.tv_zero).setOnClickListener(this);

		mGridView = (GridView) v.findViewById(R.id.gridview_t9_keyboard_panel);
		mAdapter = new KeyboardAdapter(context);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(mItemClickListener);
		// One popup is created here and reused for every key, and its selection listener is
		// attached only once.
		mT9Panel = new T9PopupWindow(context);
		mT9Panel.setSelListener(mSelectListener);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_clean_text) {
			if (mListener != null) {
				mListener.onCleanTextClick(this);
			}
		} else if (id == R.id.btn_backspace) {
			if (mListener != null) {
				mListener.onBackspaceClick(this);
			}
		} else if (id == R.id.tv_zero) {
			if (mListener != null) {
				mListener.onLetterClick(this, "0");
			}
		}
	}
	
	private AdapterView.OnItemClickListener mItemClickListener 
				= new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			D.debug("item click. position: " + position);
			// Position 0 types "1" directly, and every other position opens the letters popup.
			if (position > 0) {
				showT9Panel(view, position);
			} else {
				if (mListener != null) {
					mListener.onLetterClick(T9KeyboardView.this, "1");
				}
			}
		}
		
		private void showT9Panel(View view, int position) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// Centres the popup horizontally on the key. For example, a 100 px key at x 200 with a
			// 60 px popup gives 200 + (100 - 60) / 2 = 220.
			int posX = location[0] + (view.getWidth() - mT9Panel.getWidth())/2;
			int posY = 0;
			// The adapter item is used as a string array, and elements 1 and 2 are joined to form
			// the popup's letters. If element 2 has more than three characters, the popup is
			// centred vertically on the key. Otherwise its top sits two popup item heights above
			// the key's bottom edge.
			String[] datas = (String[]) mAdapter.getItem(position);
			if (datas[2].length() > 3) {
				posY = location[1] + (view.getHeight() - mT9Panel.getHeight())/2;
			} else {
				posY = location[1] + view.getHeight() - mT9Panel.getItemHeight() * 2;
			}
			D.debug3("show t9 popanel. position: %d, letter: %s, x: %d, y: %d", 
								position, datas[1] + datas[2], posX, posY);
			mT9Panel.setPopLetter(datas[1] + datas[2]);
			mT9Panel.showAtLocation(T9KeyboardView.this, Gravity.NO_GRAVITY, posX, posY);
		}	
	};
	
	private T9PopupView.OnSelectedListener mSelectListener = new T9PopupView.OnSelectedListener() {
		
		@Override
		public void onSelected(String letter) {
			if (mT9Panel.isShowing()) {
				mT9Panel.dismiss();
			}
			
			if (mListener != null) {
				mListener.onLetterClick(T9KeyboardView.this, letter);
			}
		}
	};
	
	public void setKeyboardListener(IKeyboardListener listener) {
		mListener = listener;
	}
	

}
