/*
 * Asks the user to confirm downloading a chosen set of episodes. The user can cycle the resolution
 * and the USB storage location, and the dialog shows free space for the chosen location.
 * setDownloadDramaList must be called before the view is created, because fillData reads the
 * current episode from the detail. Confirm builds one VideoChild per selected episode from the
 * chosen path and resolution index and passes the list to the ClickListener. Cancel and the back
 * key reset every selected episode's download status to NORMAL.
 */
package cn.evvevo.v1_5.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.DownloadConfirmDataItem;
import cn.evvevo.v1_5.bean.VideoChild;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.util.DownloadFileUtils;
import cn.evvevo.v1_5.util.ScaleUtils;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.DownloadConfirmItemView;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfirmDownloadDialogFragment extends DialogFragment implements
		OnClickListener {
	private View mRootView;
	private DownloadConfirmItemView mResolutionItemView,
			mLocationItemView;
	private StyledTextView mConfirmBtn, mCancelBtn;
	private DownloadConfirmDataItem mResolutionData, mLocationData;
	private VideoDetailInfo2 mVideoDetailInfo;
	private List<String> mUsbPathList;
	/**
	 * Both the confirm loop and the status reset walk this list, so it must not be null.
	 */
	private List<VideoDetailInfo2.Drama> mSelect4DownloadDramaList;
	private StyledTextView mSdInfoView;
	private ClickListener mListener;

	public void setDownloadDramaList(VideoDetailInfo2 vi,
			List<VideoDetailInfo2.Drama> downloadList) {
		mVideoDetailInfo = vi;
		mSelect4DownloadDramaList = downloadList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.v2_confirm_download_dlg_fragment,
					container, false);
			mResolutionItemView = (DownloadConfirmItemView) mRootView
					.findViewById(R.id.item_resolution);
			mLocationItemView = (DownloadConfirmItemView) mRootView
					.findViewById(R.id.item_location);
			mConfirmBtn = (StyledTextView) mRootView
					.findViewById(R.id.btn_confirm);
			mCancelBtn = (StyledTextView) mRootView.findViewById(R.id.btn_cancel);
			mSdInfoView = (StyledTextView) mRootView.findViewById(R.id.tv_sdsize);
			mConfirmBtn.setOnClickListener(this);
			mCancelBtn.setOnClickListener(this);
			mResolutionItemView.setOnClickListener(this);
			mLocationItemView.setOnClickListener(this);
		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		// fillData runs on every view creation, even when the root is reused. It rebuilds both
		// items with index 0 and looks up the USB paths again.
		fillData();
		return mRootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dlg = new Dialog(getActivity(), R.style.feedback_dialog);
		dlg.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Acting only on ACTION_UP resets the statuses once per press. Returning false
				// lets the dialog still handle back and close.
				if(event.getAction() == KeyEvent.ACTION_UP){
					if(keyCode == KeyEvent.KEYCODE_BACK){
						clearSelectionItemState();
					}
				}
				return false;
			}
		});
		return dlg;
	}

	@Override
	public void onResume() {
		super.onResume();
		Dialog dlg = getDialog();
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		params.width = dm.widthPixels;
		params.height = dm.heightPixels;
		params.gravity = Gravity.CENTER;
		dlg.getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_confirm:
			// With no USB path there is nowhere to download to. The text shows the unknown-size
			// message and the dialog stays open.
			if (mUsbPathList.isEmpty()) {
				mSdInfoView.setText(R.string.un_know_size);
				break;
			}
			// One entry per selected episode, in selection order. The episode index is its
			// position in the full drama list found by indexOf, which is -1 if the episode is not
			// in that list.
			ArrayList<VideoChild> downloadList = new ArrayList<VideoChild>();
			for(int i=0;i<mSelect4DownloadDramaList.size();i++){
				VideoDetailInfo2.Drama drama = mSelect4DownloadDramaList.get(i);
				// The location index always fits mUsbPathList, since its labels are built from
				// that list. An empty list is handled before this loop.
				VideoChild child = new VideoChild(mUsbPathList.get(mLocationData.getContentIndex()),
						mVideoDetailInfo.getId(), drama.getId(),
						mVideoDetailInfo.getDramaList().indexOf(drama), mVideoDetailInfo.getPoster(), 
						VideoInfoUtils.formatDownloadResolution(mResolutionData.getContentIndex()),
						VideoInfoUtils.isChooseDramaNeeded(mVideoDetailInfo), 
						drama.getTitle(), mVideoDetailInfo.getName());
				downloadList.add(child);
			}
			if (mListener != null) {
				mListener.onClickOk(downloadList);
			}
			// The listener is notified before the dialog is dismissed.
			dismiss();
			break;
		case R.id.btn_cancel:
			// cancelDownload already resets the statuses and dismisses the dialog. The listener is
			// told afterwards.
			cancelDownload();
			if (mListener != null) {
				mListener.onClickCancel();
			}
			break;
		case R.id.item_resolution:
			// Each tap cycles the item to its next resolution label, and that content index later
			// selects the download resolution.
			mResolutionItemView.change2NextContent();
			break;
		case R.id.item_location:
			mLocationItemView.change2NextContent();
			// After the location changes, the free-space text is recomputed for the newly selected
			// path.
			fillSdString();
			break;
		default:
			break;
		}
	}

	private void fillData() {
		// getCurrentDrama must return an episode here, or fillData fails before any item is bound.
		VideoDetailInfo2.Drama drama = mVideoDetailInfo.getCurrentDrama();
		int sourcePosition = drama.getCurrentUsedSourcePosition();
		mResolutionData = new DownloadConfirmDataItem();
		mResolutionData.setPosition(VideoInfoUtils.DOWNLOAD_CONFIRM_DLG_ITEM_POSITION_RESOLUTION);
		mResolutionData
				.setName(getString(R.string.download_dlg_content_resolution_text));
		mResolutionData.setContentIndex(0);
		mResolutionData.setContentList(Arrays.asList(getResources()
				.getStringArray(R.array.resolutions)));
		mLocationData = new DownloadConfirmDataItem();
		mLocationData.setPosition(VideoInfoUtils.DOWNLOAD_CONFIRM_DLG_ITEM_POSITION_LOCATION);
		mLocationData
				.setName(getString(R.string.download_dlg_content_location_text));
		mLocationData.setContentIndex(0);
		mUsbPathList = DownloadFileUtils.getUsbRootPathList(getActivity());
		List<String> locationList = new ArrayList<String>();
		for (int i = 0; i < mUsbPathList.size(); i++) {
			// Labels are numbered from 1: two USB paths give labels formatted with 1 and 2. Label
			// index i stays aligned with mUsbPathList index i.
			locationList.add(getString(
					R.string.download_dlg_content_location_readable_string,
					i + 1));
		}
		mLocationData.setContentList(locationList);
		mResolutionItemView.bindData(mResolutionData);
		mLocationItemView.bindData(mLocationData);
		fillSdString();
	}

	private void fillSdString() {
		try {
			// The text is reset to the template first, because the format string is read back from
			// the view and then filled with arr[0] and arr[1].
			mSdInfoView.setText(R.string.download_dlg_sd_size_info);
			String[] arr = DownloadFileUtils.getStorageSpaces(getActivity(),
					mUsbPathList.get(mLocationData.getContentIndex())
							.toString());
			// Exactly two values are expected. The first occurrence of arr[0] in the formatted
			// text is highlighted over arr[0].length() characters.
			if (arr != null && arr.length == 2) {
				String originalText = String.format(mSdInfoView.getText()
						.toString(), arr[0], arr[1]);
				int startIndex = originalText.indexOf(arr[0]);
				CharSequence cs = CommonUtils.genHightlightText(
						originalText,
						startIndex,
						arr[0].length(),
						getResources()
								.getColor(
										R.color.download_confirm_layout_sdsize_textcolor));
				mSdInfoView.setText(cs);
			} else {
				mSdInfoView.setText(R.string.un_know_size);
			}
		} catch (Exception e) {
			mSdInfoView.setText(R.string.un_know_size);
		}
	}

	private void cancelDownload() {
		clearSelectionItemState();
		dismiss();
	}

	private void clearSelectionItemState() {
		for (VideoDetailInfo2.Drama drama : mSelect4DownloadDramaList) {
			// Resetting to NORMAL clears the marks placed on the episodes when they were picked
			// for download.
			drama.setDownloadStatus(ScaleUtils.DownloadStatus.NORMAL);
		}
	}

	/**
	 * onClickOk receives the built download entries. onClickCancel is called after the statuses
	 * are reset and the dialog is dismissed.
	 */
	public interface ClickListener {
		void onClickOk(ArrayList<VideoChild> downloadList);
		void onClickCancel();
	}
	
	public void setClickListener(ClickListener listener){
		mListener = listener;
	}
}
