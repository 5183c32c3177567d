/*
 * Shows the renderers held by a caller-supplied RemoteDeviceAdapter in a list. A pick stores the
 * chosen device in the DeviceManger singleton and then runs the OperatorCallback. The adapter must
 * be set before the view is built, because onCreateView binds whatever mAdapter holds at that
 * moment. The play URL and the callback are read only when an item is clicked, so they may be set
 * later.
 */
package cn.evvevo.v1_5.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.RemoteDeviceAdapter;
import cn.evvevo.v1_5.aidl.DeviceManger;
import cn.evvevo.v1_5.widget.CustomToast;

import org.fourthline.cling.model.meta.Device;

/**
 * Lists the renderers found so far. Picking one makes it the selected device and asks the
 * callback to push the current play URL to it.
 */
public class DeviceDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    public interface OperatorCallback {
        void operator();
    }

    private RemoteDeviceAdapter mAdapter;
    private String mPlayUrl;
    private OperatorCallback mCallback;

    public void setAdapter(RemoteDeviceAdapter adapter) {
        mAdapter = adapter;
    }

    public void setPlayUrl(String playUrl) {
        mPlayUrl = playUrl;
    }

    public void setOptCallback(OperatorCallback callback) {
        mCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.feedback_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_device_layout, container, false);
        ListView listView = (ListView) view.findViewById(R.id.video_dlna_device_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // The list takes the focus so that key navigation starts in it.
        listView.requestFocus();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Device<?, ?, ?> device = mAdapter.getItem(position);
        // A missing device, or a null or empty play URL, only shows the push-failed toast; the
        // selected device stays as it was and the callback does not run.
        if (device == null || TextUtils.isEmpty(mPlayUrl)) {
            new CustomToast(getActivity()).text(R.string.video_play_info_push_to_tv_fail).duration(Toast.LENGTH_SHORT).show();
            return;
        }
        // The device is stored before the callback runs, so the callback can read it back from
        // DeviceManger; the dialog stays open after the pick.
        DeviceManger.getInstance().setUserSelectDevice(device);
        if (mCallback != null) {
            mCallback.operator();
        }
    }
}
