/*
 * Keeps a UI adapter's device list in step with Cling UPnP registry events, acting only on devices
 * whose type equals DeviceManger.mDmrDeviceType. Discovery-start and add events go through
 * deviceAdded, and discovery-failure and removal events go through deviceRemoved. Adapter changes
 * are posted to the activity's UI thread. The optional callback runs on the calling thread for the
 * first matching device seen after it is set.
 */
package cn.evvevo.v1_5.aidl;

import cn.evvevo.v1_5.activity.VideoPlayActivity;
import cn.evvevo.v1_5.adapter.RemoteDeviceAdapter;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

public class DeviceRegisterListener extends DefaultRegistryListener{
    private VideoPlayActivity mActivity;
    private RemoteDeviceAdapter mAdapter;
    private ReportDeviceCallBack callBack;
    
    public interface ReportDeviceCallBack {
        public void findDevice();
    }
    
    public void setCallBack(ReportDeviceCallBack callBack) {
        this.callBack = callBack;
    }
    
    public DeviceRegisterListener(VideoPlayActivity activity, RemoteDeviceAdapter adapter) {
        mActivity = activity;
        mAdapter = adapter;
    }
    
    /**
     * Discovery start counts as an add, so a device is listed as soon as discovery begins. A later
     * remoteDeviceAdded for the same device replaces that entry in place.
     */
    public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
        deviceAdded(device);
    }
    
    /**
     * A failed discovery removes whatever entry the discovery-start event may have added.
     */
    public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex) {
        deviceRemoved(device);
    }
    
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        deviceAdded(device);
    }
    
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        deviceRemoved(device);
    }
    
    /**
     * Set only when a callback is present, so a callback set after the first device still gets one
     * findDevice call on the next matching device. The flag is never reset.
     */
    private boolean mFoundDevice;
    

    public void deviceAdded(final Device<?, ?, ?> device) {
        if (!device.getType().equals(DeviceManger.mDmrDeviceType)) return;
        // The callback is called outside runOnUiThread, so it runs on the registry's calling
        // thread and not on the UI thread.
        if (callBack != null && !mFoundDevice) {
            mFoundDevice = true;
            callBack.findDevice();
        }
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                int position = mAdapter.getDevicePosition(device);
                // A non-negative position means the adapter already holds this device, so the new
                // object is removed and reinserted at the same index instead of being appended a
                // second time.
                if (position >= 0) {
                    mAdapter.removeDevice(position);
                    mAdapter.insertDevice(position, device);
                } else {
                    mAdapter.addDevice(device);
                }
            }
        });
    }
    
    public void deviceRemoved(final Device<?, ?, ?> device) {
        if (device.getType().equals(DeviceManger.mDmrDeviceType)) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mAdapter.removeDevice(device);
                }
            });
        }
    }
}
