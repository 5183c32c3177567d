/*
 * Bound Android service that holds the currently selected renderer and its last known transport
 * state. setSelectedDevice replaces the device, ends any previous AVTransport event subscription,
 * starts a new one, and broadcasts ACTION_CHANGE_DEVICE. The subscription's eventReceived parses
 * each LastChange event, stores the new transport state, and turns PLAYING, PAUSED_PLAYBACK and
 * STOPPED into broadcasts. Local components reach the instance through TvLocalBinder.getService.
 */
package cn.evvevo.v1_5.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import cn.evvevo.v1_5.util.VideoInfoUtils;

import java.util.Map;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.state.StateVariableValue;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportVariable;
import org.fourthline.cling.support.lastchange.EventedValueString;
import org.fourthline.cling.support.lastchange.LastChange;
import org.fourthline.cling.support.model.TransportState;

public class DeviceControlService extends Service {

	private static final String TAG = DeviceControlService.class
			.getSimpleName();
	private Device mSelectedDevice;
	/**
	 * Reports STOPPED until the first LastChange event that carries a TransportState arrives.
	 */
	private TransportState mTransportState = TransportState.STOPPED;
	/**
	 * Changed only through setDeviceVolume; nothing in this service reads the volume from the
	 * renderer.
	 */
	private int mDeviceVolume;

	/**
	 * One binder per service instance, returned to every bind so that all clients get the same
	 * service object.
	 */
	private Binder binder = new TvLocalBinder();
	private AVTransportSubscriptionCallback mAVTransportSubscriptionCallback;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Ends the active subscription so that event delivery stops with the service. It is null
		// if no device was ever selected.
		if (mAVTransportSubscriptionCallback != null) {
			mAVTransportSubscriptionCallback.end();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * @category 本地Binder类，用于连接本地Activity，使其可以调用本Servie里面的方法。
	 * */
	public class TvLocalBinder extends Binder {
		/**
		 * 获取DeviceControlService的对象。
		 * 
		 * @return
		 */
		public DeviceControlService getService() {
			return DeviceControlService.this;
		}

	}

	/**
	 * 返回当前用户选中的设备对象。
	 * 
	 * @return
	 */
	public Device getSelectedDevice() {
		return mSelectedDevice;
	}

	/**
	 * 返回当前设备的可用性状态。
	 * 
	 * @return
	 */
	public TransportState getTransportState() {
		return mTransportState;
	}

	/**
	 * 设置当前用户选中的设备,设备控制的入口。
	 */
	public void setSelectedDevice(Device selectedDevice,
			ControlPoint controlPoint) {
		// Compared by reference, so passing the same Device object again keeps the current
		// subscription and sends no broadcast. selectedDevice must not be null, because
		// findService is called on it.
		if (selectedDevice != mSelectedDevice) {
			mSelectedDevice = selectedDevice;
			// The old subscription is ended before the field is overwritten; otherwise it would
			// keep running with no reference left to end it.
			if (mAVTransportSubscriptionCallback != null) {
				mAVTransportSubscriptionCallback.end();
			}
			mAVTransportSubscriptionCallback = new AVTransportSubscriptionCallback(
					mSelectedDevice
							.findService(DeviceManger.AV_TRANSPORT_SERVICE));
			controlPoint.execute(mAVTransportSubscriptionCallback);
			// Broadcast after the new subscription has been submitted, so receivers run after
			// mSelectedDevice already points to the new device.
			Intent intent = new Intent(
					VideoInfoUtils.ACTION_CHANGE_DEVICE);
			sendBroadcast(intent);
		}

	}

	/**
	 * 返回当前设备的音量。
	 * 
	 * @return
	 */
	public int getDeviceVolume() {
		return mDeviceVolume;
	}

	/**
	 * 设置当前设备的音量，只设置本地的数值。
	 * 
	 * @param currentVolume
	 */
	public void setDeviceVolume(int currentVolume) {
		mDeviceVolume = currentVolume;
	}

	/**
	 * @category 事件订阅回调类，监听设备的播放状态和设备播放的资源。
	 * */
	public class AVTransportSubscriptionCallback extends SubscriptionCallback {

		protected AVTransportSubscriptionCallback(
				org.fourthline.cling.model.meta.Service service) {
			super(service);
		}

		@Override
		protected void failed(GENASubscription subscription,
				UpnpResponse responseStatus, Exception exception,
				String defaultMsg) {
			Log.e(TAG, "AVTransportSubscriptionCallback failed.");
		}

		@Override
		protected void established(GENASubscription subscription) {
		}

		@Override
		protected void ended(GENASubscription subscription,
				CancelReason reason, UpnpResponse responseStatus) {
			Log.i(TAG, "AVTransportSubscriptionCallback ended.");
		}

		@Override
		protected void eventReceived(GENASubscription subscription) {
			Map<String, StateVariableValue> values = subscription
					.getCurrentValues();
			// Events that lack a LastChange variable, or that have no values, leave the state
			// untouched.
			if (values == null || !values.containsKey("LastChange")) {
				return;
			}

			String lastChangeValue = values.get("LastChange").toString();
			Log.i(TAG, "LastChange:" + lastChangeValue);
			LastChange lastChange = null;
			try {
				// A LastChange value that cannot be parsed is logged and the whole event is
				// dropped, so neither the state nor the metadata broadcast changes.
				lastChange = new LastChange(new AVTransportLastChangeParser(),
						lastChangeValue);
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}

			// Instance id 0 selects the first AVTransport instance in the event.
			AVTransportVariable.TransportState transportState = lastChange
					.getEventedValue(0,
							AVTransportVariable.TransportState.class);
			if (transportState != null) {
				mTransportState = transportState.getValue();
				// Other states, such as TRANSITIONING, still update mTransportState but send no
				// broadcast.
				if (mTransportState == TransportState.PLAYING) {
					Intent intent = new Intent(
							VideoInfoUtils.ACTION_PLAY);
					sendBroadcast(intent);
				} else if (mTransportState == TransportState.PAUSED_PLAYBACK) {
					Intent intent = new Intent(
							VideoInfoUtils.ACTION_PAUSED);
					sendBroadcast(intent);
				} else if (mTransportState == TransportState.STOPPED) {
					Intent intent = new Intent(
							VideoInfoUtils.ACTION_STOPPED);
					sendBroadcast(intent);
				}
			}

			EventedValueString currentTrackMetaData = lastChange
					.getEventedValue(0,
							AVTransportVariable.CurrentTrackMetaData.class);
			// The broadcast carries no extras, so receivers learn only that the track metadata
			// changed and must query for details themselves.
			if (currentTrackMetaData != null
					&& currentTrackMetaData.getValue() != null) {
				Intent intent = null;
				try {
					intent = new Intent(
							VideoInfoUtils.ACTION_UPDATE_LAST_CHANGE);
				} catch (Exception e) {
					Log.e(TAG, "Parse CurrentTrackMetaData error.");
				}
				if (intent != null) {
					sendBroadcast(intent);
				}
			}
		}

		@Override
		protected void eventsMissed(GENASubscription subscription,
				int numberOfMissedEvents) {
		}

	}

}
