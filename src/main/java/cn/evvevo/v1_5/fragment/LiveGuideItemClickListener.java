/*
 * Opens LiveMediaPlayerActivity for a clicked programme. It reads the fragment's programList at
 * the click position and passes the programme's channel id as the "channelId" extra.
 */
package cn.evvevo.v1_5.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.evvevo.v1_5.activity.LiveMediaPlayerActivity;
import cn.evvevo.v1_5.bean.ChannelProgram;

/**
 * Programme grid of LiveGuideFragment: a click plays the programme's channel.
 */
class LiveGuideItemClickListener implements AdapterView.OnItemClickListener {

	private final LiveGuideFragment fragment;

	LiveGuideItemClickListener(LiveGuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position indexes programList directly, so the list must keep the grid
		// adapter's order.
		ChannelProgram program = fragment.programList.get(position);
		Intent intent = new Intent(fragment.getActivity(), LiveMediaPlayerActivity.class);
		intent.putExtra("channelId", program.getChannelId());
		fragment.startActivity(intent);
	}
}
