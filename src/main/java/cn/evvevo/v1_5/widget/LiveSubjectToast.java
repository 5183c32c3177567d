/*
 * A custom toast with a title and an optional content line, shared as one instance. getInstance
 * creates it once with the application context, and the constructor inflates its layout. Callers
 * chain text(...) and then the inherited show().
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.evvevo.mobile.R;

/**
 * 自定义Toast
 * 
 */
public class LiveSubjectToast extends Toast {
	private static LiveSubjectToast instance;
	private StyledTextView titleTv;
	private StyledTextView contentTv;
	private Context mContext;

	/**
	 * Lazy singleton: only the application context of the first caller is kept and used for every later toast. It
	 * is not synchronized.
	 */
	public static LiveSubjectToast getInstance(Context context) {
		if (instance == null)
			instance = new LiveSubjectToast(context.getApplicationContext());
		return instance;
	}

	private LiveSubjectToast(Context context) {
		super(context);
		mContext = context;
		setView();
	}

	public LiveSubjectToast setView() {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.live_subject_toast, null);
		titleTv = (StyledTextView) v.findViewById(R.id.tv_title);
		contentTv = (StyledTextView) v.findViewById(R.id.tv_content);
		super.setView(v);
		return this;
	}

	public LiveSubjectToast text(CharSequence title, CharSequence content) {
		// A null title keeps whatever title the shared instance showed last.
		if (title != null) {
			titleTv.setText(title);
		}
		if (content != null) {
			contentTv.setText(content);
			contentTv.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the content line from the layout, so a title-only toast has no blank
			// gap.
			contentTv.setVisibility(View.GONE);
		}
		return this;
	}

	public LiveSubjectToast text(CharSequence title) {
		return text(title, null);
	}
	
	/**
	 * Exposes the content view so callers can restyle it; such changes persist on the shared
	 * instance.
	 */
	public StyledTextView getContentTv(){
		return contentTv;
	}
	
}
