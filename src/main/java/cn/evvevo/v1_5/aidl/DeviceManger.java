/*
 * Lazily created singleton that links the rest of the code to the UPnP service wrapper and to
 * DeviceControlService. setUpnpService and setTvService must both be called before the other
 * methods, since every accessor dereferences one of those two fields. The selected device is kept
 * in DeviceControlService, and the registry and control point come from the UPnP service.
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

public class DeviceManger {

	/**
	 * Service type that the helper and the control service use to find the AVTransport service on
	 * a renderer.
	 */
	public static final ServiceType AV_TRANSPORT_SERVICE = new UDAServiceType("AVTransport");
	public static final DeviceType mDmrDeviceType = new UDADeviceType("MediaRenderer");
	
	private static DeviceManger INSTANCE = null;
	private UpnpService mUpnpService;
	private DeviceControlService mTvService;
	
	public static DeviceManger getInstance(){
		if(INSTANCE == null){
			INSTANCE = new DeviceManger();
		}
		return INSTANCE;
	}

	public void setUpnpService(UpnpService mUpnpService) {
		this.mUpnpService = mUpnpService;
	}

	public void setTvService(DeviceControlService mTvService) {
		this.mTvService = mTvService;
	}
	
	
	/**
	 * Delegates to DeviceControlService, which resubscribes to events only when the device
	 * actually changes.
	 */
	public void setUserSelectDevice(Device mUserSelectDevice) {
		mTvService.setSelectedDevice(mUserSelectDevice, getControlPoint());
	}
	
	//得到用户选择的设备
	public Device getUserSelectDevice() {
		return mTvService.getSelectedDevice();
	}
	
	public TransportState geTransportState(){
		return mTvService.getTransportState();
	}
	
	//得到所有满足条件的设备
	public Collection<Device> getDmrDevices() {
		// Only devices of type MediaRenderer that the registry knows at call time.
		return mUpnpService.getRegistry().getDevices(mDmrDeviceType);
	}
	
	//得到控制点
	public ControlPoint getControlPoint(){
		return mUpnpService.getControlPoint();
	}
	
	public Registry getRegistry(){
		return mUpnpService.getRegistry();
	}

	public void searchAllDevices() {
		// Sends a search; devices found by it enter the registry later, so getDmrDevices may not
		// list them right away.
		mUpnpService.getControlPoint().search();
	}
}
