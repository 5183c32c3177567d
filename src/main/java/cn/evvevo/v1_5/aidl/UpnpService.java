package cn.evvevo.v1_5.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * Bound service running the cling UPnP stack. Local clients bind it and reach the control point
 * and the device registry through UpnpLocalBinder.
 */
public class UpnpService extends AndroidUpnpServiceImpl {

	private Binder localBinder = new UpnpLocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}

	public ControlPoint getControlPoint() {
		return upnpService.getControlPoint();
	}

	public Registry getRegistry() {
		return upnpService.getRegistry();
	}

	/**
	 * @category 本地Binder类，用于连接本地Activity，使其可以调用本Servie里面的方法。
	 * */
	public class UpnpLocalBinder extends Binder {
		public UpnpService getService() {
			return UpnpService.this;
		}
	}
}
