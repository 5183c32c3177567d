package cn.evvevo.v1_5.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.widget.StyledTextView;

/**
 * Operation buttons of the drama download dialog, in this order: start downloading the chosen
 * dramas (position 0), open the download manager (position 1).
 */
public class DownloadOpAdapter extends MetroAdapter {

	private static final int[] OP_TEXT_IDS = { R.string.vod_load_immidate, R.string.vod_load_manager };

	private FragmentActivity mActivity;

	public DownloadOpAdapter(FragmentActivity activity) {
		mActivity = activity;
	}

	@Override
	public int getCount() {
		return OP_TEXT_IDS.length;
	}

	@Override
	public Object getItem(int position) {
		return mActivity.getString(OP_TEXT_IDS[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The operations are fixed, so nothing is removed.
	 */
	@Override
	public void deleteItem(int position) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.v2_video_detail_download_op_item, null);
		}
		StyledTextView txt = (StyledTextView) convertView.findViewById(R.id.op_item_txt);
		txt.setText(OP_TEXT_IDS[position]);
		return convertView;
	}
}
