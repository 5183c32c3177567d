/*
 * Sends UPnP AVTransport and RenderingControl actions to the renderer currently selected through
 * DeviceManger, using Cling's control point. Each public method first resolves the selected device
 * and the service it needs, and returns without calling the listener or handler if either is
 * missing. Actions run asynchronously, so results arrive on Cling callbacks. Most methods forward
 * success or failure to a TransportListener tagged with the caller's callbackid, while
 * getPositionInfo posts to a Handler. The two playNewItem variants chain actions by starting each
 * step inside the previous step's success callback.
 */
package cn.evvevo.v1_5.aidl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.evvevo.v1_5.util.VideoInfoUtils;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceId;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.Seek;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.SeekMode;
import org.fourthline.cling.support.renderingcontrol.callback.GetMute;
import org.fourthline.cling.support.renderingcontrol.callback.GetVolume;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;

public class DeviceControlHelper {

	/**
	 * Log tag shared by every debug and error line in the helper.
	 */
	private static final String TAG = "MobileControlUtils";

	/**
	 * Ids a caller can pass as callbackid so that one TransportListener can tell which request a
	 * result belongs to. The methods here never read these constants; they only hand the given
	 * callbackid back to the listener. SET_VOLUME_ID is 0x0010, which is 16 in decimal, not 10.
	 */
	public static final int PLAY_NEW_ITEM_ID = 0x0001;
	public static final int PLAY_ID = 0x0002;
	public static final int PAUSE_ID = 0x0003;
	public static final int STOP_ID = 0x0004;
	public static final int SEEK_ID = 0x0005;
	public static final int REWIND_ID = 0x0006;
	public static final int FOWARD_ID = 0x0007;
	public static final int ISMUTE_ID = 0x0008;
	public static final int GET_VOLUME_ID = 0x0009;
	public static final int SET_VOLUME_ID = 0x0010;

	/**
	 * Sets the new URI, then plays it, without stopping first. A failure in either step is
	 * reported to the listener.
	 */
	public static void playNewItem2(final String mUrl,
			final TransportListener listener, final int callbackid)
			throws Exception {
		Device device = DeviceManger.getInstance().getUserSelectDevice();
		if (device != null) {
			Service avtService = device
					.findService(DeviceManger.AV_TRANSPORT_SERVICE);
			if (avtService != null) {
				// cp is final so the nested success callback can reuse the same control point to
				// issue Play.
				final ControlPoint cp = DeviceManger.getInstance()
						.getControlPoint();

				cp.execute(new SetAVTransportURI(avtService, mUrl) {

					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse operation, String defaultMsg) {
						Log.d(TAG, "play failure msg:"+defaultMsg);
						if (listener != null) {
							listener.mediaRenderFailure(invocation, operation,
									defaultMsg, callbackid);
						}
					}

					@Override
					public void success(ActionInvocation invocation) {
						// A Play failure is reported with the same listener and callbackid as a
						// URI failure, so callbackid alone cannot show which of the two steps
						// failed.
						cp.execute(new Play(avtService) {
							@Override
							public void success(ActionInvocation invocation) {
								if (listener != null) {
									listener.mediaRenderSuccess(invocation,
											callbackid);

								}
							}

							@Override
							public void failure(ActionInvocation invocation,
									UpnpResponse operation, String defaultMsg) {
								if (listener != null) {
									listener.mediaRenderFailure(invocation,
											operation, defaultMsg, callbackid);
								}
							}
						});
					}
				});
			}
		}

	}

	/**
	 * Runs Stop, then SetAVTransportURI, then Play, each started from the previous step's success.
	 * A failure in any step ends the chain and is reported to the listener.
	 */
	public static void playNewItem(final String mUrl,
			final TransportListener listener, final int callbackid)
			throws Exception {
		Device device = DeviceManger.getInstance().getUserSelectDevice();
		if (device != null) {
			Service avtService = device
					.findService(DeviceManger.AV_TRANSPORT_SERVICE);
			if (avtService != null) {
				// Kept final so each nested callback can issue the next action of the chain on the
				// same control point.
				final ControlPoint cp = DeviceManger.getInstance()
						.getControlPoint();
				// If Stop fails, for example because the renderer refuses it, neither
				// SetAVTransportURI nor Play is sent, and the listener gets the Stop failure.
				cp.execute(new Stop(avtService) {

					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse operation, String errormsg) {
						Log.d(TAG, "stop failure:"+errormsg);
						if (listener != null) {
							listener.mediaRenderFailure(invocation, operation,
									errormsg, callbackid);
						}
					}

					@Override
					public void success(ActionInvocation invocation) {

						Log.d(TAG, "Stop Success!");
						// Started only after Stop succeeds, so the URI is replaced on a stopped
						// transport. Control then moves to Play only from this action's success.
						cp.execute(new SetAVTransportURI(avtService, mUrl) {

							@Override
							public void success(ActionInvocation invocation) {

								Log.d(TAG, "SetAVTransportURI Success!");
								cp.execute(new Play(avtService) {

									@Override
									public void success(ActionInvocation invocation) {

										Log.d(TAG, "Play Success!");
										if (listener != null) {
											listener.mediaRenderSuccess(
													invocation, callbackid);
										}

									}

									@Override
									public void failure(
											ActionInvocation invocation,
											UpnpResponse operation,
											String defaultMsg) {

										Log.d(TAG, "Play Failure!");
										if (listener != null) {
											listener.mediaRenderFailure(
													invocation, operation,
													defaultMsg, callbackid);
										}
									}
								});

							}

							@Override
							public void failure(ActionInvocation invocation,
									UpnpResponse operation, String defaultMsg) {

								Log.d(TAG, "SetAVTransportURI Error!");
								if (listener != null) {
									listener.mediaRenderFailure(invocation,
											operation, defaultMsg, callbackid);
								}
							}
						});
					}

				});
			}
		}
	}

	/**
	 * Sends Play alone without setting a URI, so it acts on whatever media the renderer already
	 * holds, for example after pause.
	 */
	public static void play(final TransportListener listener, final int callbackid) {
		Device device = DeviceManger.getInstance().getUserSelectDevice();
		if (device != null) {
			Service avtService = device
					.findService(DeviceManger.AV_TRANSPORT_SERVICE);
			if (avtService != null) {
				ControlPoint cp = DeviceManger.getInstance().getControlPoint();
				cp.execute(new Play(avtService) {

					@Override
					public void success(ActionInvocation invocation) {
						if (listener != null) {
							listener.mediaRenderSuccess(invocation, callbackid);
						}
					}

					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse operation, String defaultMsg) {
						if (listener != null) {
							listener.mediaRenderFailure(invocation, operation,
									defaultMsg, callbackid);
						}
					}
				});
			}
		}
	}

	/**
	 * Pauses the selected renderer's AVTransport and reports the outcome under callbackid.
	 */
	public static void pause(final TransportListener listener, final int callbackid) {
		Device device = DeviceManger.getInstance().getUserSelectDevice();
		if (device != null) {
			Service avtService = device
					.findService(DeviceManger.AV_TRANSPORT_SERVICE);
			if (avtService != null) {
				ControlPoint cp = DeviceManger.getInstance().getControlPoint();
				cp.execute(new Pause(avtService) {

					@Override
					public void success(ActionInvocation invocation) {
						if (listener != null) {
							listener.mediaRenderSuccess(invocation, callbackid);
						}
					}

					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse operation, String defaultMsg) {
						if (listener != null) {
							listener.mediaRenderFailure(invocation, operation,
									defaultMsg, callbackid);
						}
					}

				});
			}
		}
	}

	/**
	 * Stops the selected renderer's AVTransport and reports the outcome under callbackid.
	 */
	public static void stop(final TransportListener listener, final int callbackid) {
		Device device = DeviceManger.getInstance().getUserSelectDevice();
		if (device != null) {
			Service avtService = device
					.findService(DeviceManger.AV_TRANSPORT_SERVICE);
			if (avtService != null) {
				ControlPoint cp = DeviceManger.getInstance().getControlPoint();
				cp.execute(new Stop(avtService) {

					@Override
					public void success(ActionInvocation invocation) {
						if (listener != null) {
							listener.mediaRenderSuccess(invocation, callbackid);
						}
					}

					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse operation, String defaultMsg) {
						if (listener != null) {
							listener.mediaRenderFailure(invocation, operation,
									defaultMsg, callbackid);
						}
					}
				});
			}
		}
	}

	/**
	 * mode and value are passed unchanged to Seek, and the renderer reads value according to mode.
	 * For example, REL_TIME with "00:01:30" targets 90 seconds into the track.
	 */
	public static void seek(SeekMode mode, String value,
			final TransportListener listener, final int callbackid) {
		Device device = DeviceManger.getInstance().getUserSelectDevice();
		if (device != null) {
			Service avtService = device
					.findService(DeviceManger.AV_TRANSPORT_SERVICE);
			if (avtService != null) {
				ControlPoint cp = DeviceManger.getInstance().getControlPoint();
				cp.execute(new Seek(avtService, mode, value) {

					@Override
					public void success(ActionInvocation invocation) {
						if (listener != null) {
							listener.mediaRenderSuccess(invocation, callbackid);
						}
					}

					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse operation, String defaultMsg) {
						if (listener != null) {
							listener.mediaRenderFailure(invocation, operation,
									defaultMsg, callbackid);
						}
					}
				});
			}
		}
	}

	/**
	 * Finds the service by the service id RenderingControl, while the AVTransport methods search
	 * by service type. The listener gets the ActionInvocation, not a parsed mute flag; the
	 * received override only logs the flag.
	 */
	public static void ismute(final TransportListener listener, final int callbackid) {
		Device device = DeviceManger.getInstance().getUserSelectDevice();
		if (device != null) {
			Service renderingService = device.findService(new UDAServiceId(
					"RenderingControl"));
			if (renderingService != null) {
				ActionCallback getMute = new GetMute(renderingService) {
					@Override
					public void success(ActionInvocation invocation) {
						if (listener != null) {
							listener.mediaRenderSuccess(invocation, callbackid);
						}
					}

					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse operation, String defaultMsg) {
						if (listener != null) {
							listener.mediaRenderFailure(invocation, operation,
									defaultMsg, callbackid);
						}
					}

					@Override
					public void received(ActionInvocation invocation,
							boolean currentMute) {
						Log.d(TAG, "getmute received:" + currentMute);
					}
				};
				// The callback is built first and then executed; the order has no other effect,
				// since execute is what sends the request.
				ControlPoint cp = DeviceManger.getInstance().getControlPoint();
				cp.execute(getMute);
			}
		}
	}

	/**
	 * As with ismute, the listener gets only the invocation and callbackid. The volume number
	 * appears only in the received log line.
	 */
	public static void getVolume(final TransportListener listener,
			final int callbackid) {
		Device device = DeviceManger.getInstance().getUserSelectDevice();
		if (device != null) {
			Service renderingService = device.findService(new UDAServiceId(
					"RenderingControl"));
			if (renderingService != null) {
				ControlPoint cp = DeviceManger.getInstance().getControlPoint();
				cp.execute(new GetVolume(renderingService) {

					@Override
					public void success(ActionInvocation invocation) {
						if (listener != null) {
							listener.mediaRenderSuccess(invocation, callbackid);
						}
					}

					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse response, String defaultMsg) {
						if (listener != null) {
							listener.mediaRenderFailure(invocation, response,
									defaultMsg, callbackid);
						}
					}

					@Override
					public void received(ActionInvocation action, int volume) {
						Log.d(TAG, "getVolume received:" + volume);
					}

				});
			}
		}
	}

	/**
	 * volume is handed to SetVolume as given, and nothing here checks it against a range. The
	 * local value kept by DeviceControlService.setDeviceVolume is not updated here.
	 */
	public static void setVolume(long volume, final TransportListener listener,
			final int callbackid) {
		Device device = DeviceManger.getInstance().getUserSelectDevice();
		if (device != null) {
			Service renderingService = device.findService(new UDAServiceId(
					"RenderingControl"));
			if (renderingService != null) {
				ControlPoint cp = DeviceManger.getInstance().getControlPoint();
				cp.execute(new SetVolume(renderingService, volume) {
					@Override
					public void success(ActionInvocation invocation) {
						if (listener != null) {
							listener.mediaRenderSuccess(invocation, callbackid);
						}
					}

					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse response, String defaultMsg) {
						if (listener != null) {
							listener.mediaRenderFailure(invocation, response,
									defaultMsg, callbackid);
						}
					}

				});
			}
		}
	}



	/**
	 * Delivers the result through handler rather than a listener: what MSG_GET_POSITION_INFO with the PositionInfo
	 * in obj, or what MSG_POSITION_ERROR_INFO with the failure text in obj. No message is sent when no device or
	 * service is found. handler must not be null, since sendToTarget needs a target.
	 */
	public static void getPositionInfo(final Handler handler) {
		
		Device device = DeviceManger.getInstance().getUserSelectDevice();
		if (device != null) {
			Service avtService = device
					.findService(DeviceManger.AV_TRANSPORT_SERVICE);
			if (avtService != null) {
				ControlPoint cp = DeviceManger.getInstance().getControlPoint();
				cp.execute(new GetPositionInfo(avtService) {
					@Override
					public void received(ActionInvocation invocation,
							PositionInfo positionInfo) {
						// Message.obtain ties the message to handler, so sendToTarget runs it on
						// the handler's thread instead of Cling's callback thread.
						Message msg = Message.obtain(handler, VideoInfoUtils.MSG_GET_POSITION_INFO);
						msg.obj = positionInfo;
						msg.sendToTarget();
					}

					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse operation, String defaultMsg) {
						Log.e(TAG, "GetPositionInfo failed--> "+defaultMsg);
						// Receivers must switch on what, because obj holds a PositionInfo for one
						// code and a String for the other.
						Message msg = Message.obtain(handler, VideoInfoUtils.MSG_POSITION_ERROR_INFO);
						msg.obj = defaultMsg;
						msg.sendToTarget();
					}
				});

			}
		}
	}

}
