/*
 * Gives process-wide access to the UPnP service and to the service that tracks the chosen
 * renderer, so static helpers can reach the control point, registry and selected device without
 * holding references themselves. setTvService and setUpnpService must run before any getter,
 * because each getter dereferences one of those fields. Selection and transport state are passed
 * on to DeviceControlService.
 */
package cn.evvevo.v1_5.aidl;

import java.util.Collection;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.model.TransportState;

public class RemoteDeviceManger {
    public static final ServiceType AV_TRANSPORT_SERVICE = (new UDAServiceType("AVTransport"));
    public static final DeviceType mDmrDeviceType = (new UDADeviceType("MediaRenderer"));
    private static RemoteDeviceManger INSTANCE = null;
    private DeviceControlService mTvService;
    private UpnpService mUpnpService;
    /**
     * The instance is created on first call and then kept for the rest of the process, along with
     * whatever services were last set on it.
     */
    public static RemoteDeviceManger getInstance(){
        if(INSTANCE == null){
            INSTANCE = new RemoteDeviceManger();
        }
        return INSTANCE;
    }
    
    public TransportState geTransportState(){
        return mTvService.getTransportState();
    }
    
    public ControlPoint getControlPoint(){
        return mUpnpService.getControlPoint();
    }
    
    /**
     * Returns only registry entries whose device type is MediaRenderer; this set can be empty
     * before a search has found anything.
     */
    public Collection<Device> getDmrDevices(){
        return mUpnpService.getRegistry().getDevices(mDmrDeviceType);
    }
    public Registry getRegistry(){
        return mUpnpService.getRegistry();
    }
    
    public Device getUserSelectDevice(){
       return mTvService.getSelectedDevice();
    }
    public void searchAllDevices(){
        // Sends a discovery search. Devices that answer are added to the registry asynchronously,
        // so getDmrDevices may not show them straight after this returns.
        mUpnpService.getControlPoint().search();
    }

    public void setTvService(DeviceControlService service) {
        mTvService = service;
    }

    public void setUpnpService(UpnpService upnpService) {
        mUpnpService = upnpService;
    }
    
    public void setUserSelectDevice(Device device){
        // Passes the current control point along with the device, so mUpnpService must be set
        // before a device is selected.
        mTvService.setSelectedDevice(device, getControlPoint());
    }
}
