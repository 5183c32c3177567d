/*
 * Callbacks for an on-screen keyboard: letter keys, clear and backspace.
 */
package cn.evvevo.v1_5.callback;

import android.view.View;

public interface IKeyboardListener {
	void onLetterClick(View v, String letter);
	void onCleanTextClick(View v);
	void onBackspaceClick(View v);	
}
