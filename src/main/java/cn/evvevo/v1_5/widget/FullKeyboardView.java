/*
 * Shows an on-screen keyboard built from an inflated layout, with a grid of keys plus clear,
 * switch and backspace buttons. The grid has one adapter whose list swaps between 26 letters and
 * 10 digits. Key taps, clear and backspace are passed to IKeyboardListener. Switching between
 * letters and digits is handled here.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.callback.IKeyboardListener;

import java.util.ArrayList;
import java.util.List;

public class FullKeyboardView extends RelativeLayout implements View.OnClickListener{

	private GridView mGridView = null;
	private LetterAdapter mAdapter = null;
	private List<String> mAlphabetList = new ArrayList<String>(26);
	private List<String> mDigitalList = new ArrayList<String>(10);
	private IKeyboardListener mKeyboardListener = null;
	
	/**
	 * Sends the adapter's current string, so the same handler reports digits while the digit list
	 * is shown. Taps are dropped when no listener is set.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(mKeyboardListener != null){
				String letter = (String)mAdapter.getItem(position);
				mKeyboardListener.onLetterClick(FullKeyboardView.this, letter);
			}
		}
		
	};
	
	public FullKeyboardView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View keyboardView = inflater.inflate(R.layout.v2_full_keyboard_view, null);
		addView(keyboardView);
		View btnClean = keyboardView.findViewById(R.id.btn_clean_text);
		btnClean.setOnClickListener(this);
		View btnNum = keyboardView.findViewById(R.id.btn_digital_switcher);
		btnNum.setOnClickListener(this);
		View btnBackspace = keyboardView.findViewById(R.id.btn_backspace);
		btnBackspace.setOnClickListener(this);
		
		String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String numbers = "0123456789";
		for(char letter : letters.toCharArray()){
			mAlphabetList.add(String.valueOf(letter));
		}
		for(char num : numbers.toCharArray()){
			mDigitalList.add(String.valueOf(num));
		}
		
		mAdapter = new LetterAdapter(context, mAlphabetList);
		// The grid is found through this layout, which now holds the inflated keyboard as a child.
		mGridView = (GridView) findViewById(R.id.gridview_full_keyboard_panel);
		mGridView.setOnItemClickListener(mItemClickListener);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_clean_text){
			if(mKeyboardListener != null){
				mKeyboardListener.onCleanTextClick(FullKeyboardView.this);
			}
		} else if(id == R.id.btn_digital_switcher){
			TextView btnNum = (TextView) findViewById(R.id.btn_digital_switcher);
			// More than 10 items means letters are showing, so the grid switches to digits. The
			// button then reads "ABC" to offer the way back.
			if(mAdapter.getCount() > 10){
				btnNum.setText("ABC");
				mAdapter.setLetters(mDigitalList);
			} else {
				btnNum.setText("123");
				mAdapter.setLetters(mAlphabetList);
			}
			// Required because setLetters only swaps the list reference, and the grid redraws only
			// after this notification.
			mAdapter.notifyDataSetChanged();
		} else if(id == R.id.btn_backspace){
			if(mKeyboardListener != null){
				mKeyboardListener.onBackspaceClick(FullKeyboardView.this);
			}
		}
	}

	private static class LetterAdapter extends BaseAdapter{
        private List<String> _list = null;
        private Context _context = null;

        public LetterAdapter(Context context, List<String> letters) {
        	_context = context;
            _list = letters;
        }
        
        /**
         * Keeps the given list itself, so later changes to that list show up on the next refresh.
         */
        public void setLetters(List<String> letters){
        	_list = letters;
        }

        @Override
        public int getCount() {
            return _list.size();
        }

        @Override
        public Object getItem(int position) {
            return _list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	TextView tvLetter = null;
        	View retView = convertView;
            if (retView == null){
            	LayoutInflater inflater = LayoutInflater.from(_context);
                retView = inflater.inflate(R.layout.v2_item_full_keyboard_letter, null);
                retView.setBackgroundResource(0);
                tvLetter = (TextView) retView.findViewById(R.id.tv_letter);
                // The tag caches the TextView, so recycled rows skip findViewById.
                retView.setTag(tvLetter);
            } else {
                tvLetter = (TextView) retView.getTag();
            }
            
            tvLetter.setText(_list.get(position));
            return retView;
        }

    }

	public void setKeyboardListener(IKeyboardListener listener){
		mKeyboardListener = listener;
	}
}
