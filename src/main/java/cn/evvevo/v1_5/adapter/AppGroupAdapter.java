/*
 * Feeds RecommandAppInfo entries into AppItemView rows, each filled with the app's name, type,
 * status, download state and icon URL. Each row is also tagged with the package name and app URL
 * under resource-id keys. updateList swaps the list reference without redrawing.
 */
package cn.evvevo.v1_5.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.RecommandAppInfo;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.widget.AppItemView;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.log.FormatDebuger;

import java.util.List;

/**
 * 应用详情的自定义adapter
 */
public class AppGroupAdapter extends BaseAdapter {
	private static final String TAG = "AppGroupAdapter";
	private static final FormatDebuger D = new FormatDebuger(TAG);
	private List<RecommandAppInfo> mList = null;

	public AppGroupAdapter(List<RecommandAppInfo> list) {
		mList = list;
	}

	public void updateList(List<RecommandAppInfo> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, and getItem returns null for it.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are built in code as AppItemView rather than inflated, and a recycled view is
			// reused as it is.
			convertView = new AppItemView(parent.getContext());
		}
		AppItemView itemView = (AppItemView) convertView;
		RecommandAppInfo app = mList.get(position);
		itemView.setAppName(app.getAppName());
		itemView.setApkType(app.getApkType());
		itemView.setAppStatus(app);
		itemView.updateDownload(app);
		// The icon URL is assembled by fixImageRequestUrl from a host name, the image server IP
		// from HttpUtils and the app's picture path.
		String url = CommonUtils.fixImageRequestUrl("video.example",
				HttpUtils.getImageIp(), app.getPicUrl());
		itemView.setIconUrl(url);
		// Keying the tags by resource ids lets code that holds the row read the package name and
		// URL back without going through the list.
		itemView.setTag(R.integer.package_name, app.getPkName());
		itemView.setTag(R.integer.app_url, app.getAppUrl());
		return convertView;
	}

}
