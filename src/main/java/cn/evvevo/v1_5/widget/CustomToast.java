package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvevo.mobile.R;

/**
 * 自定义Toast: the app's toast layout with one text line. Calls chain, e.g.
 * {@code new CustomToast(ctx).text(R.string.x).duration(Toast.LENGTH_SHORT).show()}.
 */
public class CustomToast extends Toast {
	private Context mContext;
	private TextView textTv;

	public CustomToast(Context context) {
		super(context);
		mContext = context;
		setView();
	}

	/**
	 * Replaces the toast's view with a fresh inflate and rebinds the text view to it.
	 */
	public CustomToast setView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.custom_toast_layout, null);
		textTv = (TextView) v.findViewById(R.id.toast_txt_view);
		super.setView(v);
		return this;
	}

	public CustomToast text(CharSequence text) {
		textTv.setText(text);
		return this;
	}

	public CustomToast text(int resId) {
		return text(mContext.getText(resId));
	}

	/**
	 * Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
	 */
	public CustomToast duration(int duration) {
		setDuration(duration);
		return this;
	}

	public CustomToast gravity(int gravity, int xOffset, int yOffset) {
		setGravity(gravity, xOffset, yOffset);
		return this;
	}
}
