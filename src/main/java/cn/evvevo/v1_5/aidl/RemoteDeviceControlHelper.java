/*
 * Sends UPnP AVTransport and RenderingControl actions to the renderer that the user selected,
 * using the control point shared through RemoteDeviceManger. Each method looks up the selected
 * device and then the service it needs. If either is null, it returns without doing anything and
 * reports nothing. Cling's ControlPoint.execute runs each action asynchronously, so results arrive
 * later. getPositionInfo posts a Message to a Handler, and the other methods call a
 * TransportListener with the caller's callbackId, so one listener can tell requests apart.
 * RemoteDeviceManger must have its UPnP and device-control services set before any call here,
 * because the lookups dereference them.
 */
package cn.evvevo.v1_5.aidl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.evvevo.v1_5.util.VideoInfoUtils;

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

public class RemoteDeviceControlHelper {
    public static final int FOWARD_ID = 7;
    public static final int GET_VOLUME_ID = 9;
    public static final int ISMUTE_ID = 8;
    public static final int PAUSE_ID = 3;

    /**
     * The Constant PLAY_ID.
     */
    public static final int PLAY_ID = 2;

    /**
     * The Constant PLAY_NEW_ITEM_ID.
     */
    public static final int PLAY_NEW_ITEM_ID = 1;
    public static final int REWIND_ID = 6;
    public static final int SEEK_ID = 5;
    public static final int SET_VOLUME_ID = 16;
    public static final int STOP_ID = 4;
    private static final String TAG = "MobileControlUtils";

    /**
     * Gets the position info; the result is posted to the handler
     * (what MSG_GET_POSITION_INFO on success, MSG_POSITION_ERROR_INFO on failure).
     *
     * @param handler the handler
     */
    public static void getPositionInfo(final Handler handler) {
        // When no device is selected, nothing is posted to the handler at all, so a caller waiting
        // for either message waits forever for this request.
        Device localDevice = RemoteDeviceManger.getInstance().getUserSelectDevice();
        if (localDevice != null) {
            // Looks the service up by its type, AVTransport, rather than by service id as the
            // RenderingControl lookups below do.
            Service avService = localDevice.findService(RemoteDeviceManger.AV_TRANSPORT_SERVICE);
            if (avService != null)
                RemoteDeviceManger.getInstance().getControlPoint().execute(new GetPositionInfo(avService) {
                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String msg) {
                        Log.e("MobileControlUtils", "GetPositionInfo failed--> " + msg);
                        // Failure posts MSG_POSITION_ERROR_INFO with the error text as obj. Code reading obj must
                        // switch on what before casting.
                        Message handlerMsg = Message.obtain(handler, VideoInfoUtils.MSG_POSITION_ERROR_INFO);
                        handlerMsg.obj = msg;
                        handlerMsg.sendToTarget();
                    }

                    @Override
                    public void received(ActionInvocation actionInvocation, PositionInfo positionInfo) {
                        // Success posts MSG_GET_POSITION_INFO with the PositionInfo as obj.
                        Message handlerMsg = Message.obtain(handler, VideoInfoUtils.MSG_GET_POSITION_INFO);
                        handlerMsg.obj = positionInfo;
                        handlerMsg.sendToTarget();
                    }
                });
        }
    }

    /**
     * Requests the current volume. The listener sees only success or failure together with
     * callbackId, and any volume value has to be read from the invocation it is given.
     */
    public static void getVolume(final TransportListener listener, final int callbackId) {
        Device device = RemoteDeviceManger.getInstance().getUserSelectDevice();
        if (device != null) {
            // Matches the service by its id "RenderingControl". A renderer whose service has that
            // type but a different id is not found, and the call then does nothing.
            Service renderingService = device.findService(new UDAServiceId("RenderingControl"));
            if (renderingService != null) {
                RemoteDeviceManger.getInstance().getControlPoint().execute(new GetVolume(renderingService) {

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation,
                            String defaultMsg) {
                        if (listener != null)
                            listener.mediaRenderFailure(invocation, operation, defaultMsg, callbackId);
                    }

                    @Override
                    public void received(ActionInvocation actionInvocation, int currentVolume) {
                    }

                    // In Cling, GetVolume's own success() reads the CurrentVolume output and calls
                    // received(). Overriding success() replaces that, so received() above is not
                    // reached, and the listener gets the raw invocation, whose output arguments
                    // hold the volume.
                    @Override
                    public void success(ActionInvocation invocation) {
                        if (listener != null)
                            listener.mediaRenderSuccess(invocation, callbackId);
                    }

                });
            }
        }
    }

    /**
     * Ismute.
     *
     * @param listener the listener
     */
    public static void ismute(final TransportListener listener, final int callbackId) {
        // Same lookup and silent no-op as getVolume when no device or no RenderingControl service
        // is found.
        Device device = RemoteDeviceManger.getInstance().getUserSelectDevice();
        if (device != null) {
            Service renderingService = device.findService(new UDAServiceId("RenderingControl"));
            if (renderingService != null) {
                // The callback is built first and then executed. Like GetVolume, the overridden
                // success() takes the place of the library's parsing into received(), so the mute
                // state is left in the invocation's output.
                GetMute ismute = new GetMute(renderingService) {

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation,
                            String defaultMsg) {
                        if (listener != null)
                            listener.mediaRenderFailure(invocation, operation, defaultMsg, callbackId);
                    }

                    @Override
                    public void received(ActionInvocation actionInvocation, boolean currentMute) {
                    }

                    @Override
                    public void success(ActionInvocation invocation) {
                        if (listener != null)
                            listener.mediaRenderSuccess(invocation, callbackId);
                    }

                };
                RemoteDeviceManger.getInstance().getControlPoint().execute(ismute);
            }
        }
    }

    /**
     * Pause.
     *
     * @param listener the listener
     */
    public static void pause(final TransportListener listener, final int callbackId) {
        // Pauses playback on the selected renderer. The listener gets success or failure with
        // callbackId; a null listener makes the result invisible.
        Device localDevice = RemoteDeviceManger.getInstance().getUserSelectDevice();
        if (localDevice != null) {
            Service avService = localDevice.findService(RemoteDeviceManger.AV_TRANSPORT_SERVICE);
            if (avService != null)
                RemoteDeviceManger.getInstance().getControlPoint().execute(new Pause(avService) {
                    @Override
                    public void success(ActionInvocation actionInvocation) {
                        if (listener != null) {
                            listener.mediaRenderSuccess(actionInvocation, callbackId);
                        }
                    }

                    @Override
                    public void failure(ActionInvocation actionInvocation, UpnpResponse operation, String defaultMsg) {
                        if (listener != null) {
                            listener.mediaRenderFailure(actionInvocation, operation, defaultMsg, callbackId);
                        }
                    }
                });
        }
    }

    /**
     * Play.
     *
     * @param listener the listener
     */
    public static void play(final TransportListener listener, final int callbackId) {
        // Resumes or starts playback of whatever URI the renderer already holds. To load new
        // media, use playNewItem or playNewItem2 instead.
        Device localDevice = RemoteDeviceManger.getInstance().getUserSelectDevice();
        if (localDevice != null) {
            Service avService = localDevice.findService(RemoteDeviceManger.AV_TRANSPORT_SERVICE);
            if (avService != null)
                RemoteDeviceManger.getInstance().getControlPoint().execute(new Play(avService) {
                    @Override
                    public void success(ActionInvocation actionInvocation) {
                        if (listener != null) {
                            listener.mediaRenderSuccess(actionInvocation, callbackId);
                        }
                    }

                    @Override
                    public void failure(ActionInvocation actionInvocation, UpnpResponse operation, String defaultMsg) {
                        if (listener != null) {
                            listener.mediaRenderFailure(actionInvocation, operation, defaultMsg, callbackId);
                        }
                    }
                });
        }
    }

    /**
     * Stops the current playback, sets the new URI and then starts playing it.
     *
     * @param listener the listener
     */
    public static void playNewItem(final String videoURI, final TransportListener listener, final int callbackId) {
        // Runs Stop, then SetAVTransportURI, then Play. Each step starts only after the one before
        // succeeds. A failure in any step ends the chain and is reported to the listener.
        Device localDevice = RemoteDeviceManger.getInstance().getUserSelectDevice();
        if (localDevice != null) {
            // Declared final so the nested callbacks can capture it and reuse the same service for
            // each step.
            final Service avService = localDevice.findService(RemoteDeviceManger.AV_TRANSPORT_SERVICE);
            if (avService != null) {
                // Held once so all three steps go through the same control point, even if the
                // manager's reference changes while the chain is running.
                final ControlPoint controlPoint = RemoteDeviceManger.getInstance().getControlPoint();
                controlPoint.execute(new Stop(avService) {

                    @Override
                    public void success(ActionInvocation invocation) {
                        // Started from Stop's success, so the renderer is already stopped before
                        // its URI is replaced. A failed Stop means the URI is never sent.
                        controlPoint.execute(new SetAVTransportURI(avService, videoURI) {
                            @Override
                            public void failure(ActionInvocation arg0, UpnpResponse arg1, String arg2) {
                                // A SetAVTransportURI failure is passed on without a prefix,
                                // unlike a Stop failure, so the listener cannot tell it apart from
                                // a Play failure by its text alone.
                                if (listener != null) {
                                    listener.mediaRenderFailure(arg0, arg1, arg2, callbackId);
                                }
                            }

                            @Override
                            public void success(ActionInvocation arg0) {
                                // Play is sent only after the renderer has accepted the new URI.
                                // Its result is the only success the listener receives for the
                                // whole chain, carrying Play's invocation.
                                controlPoint.execute(new Play(avService) {
                                    @Override
                                    public void success(ActionInvocation actionInvocation) {
                                        if (listener != null) {
                                            listener.mediaRenderSuccess(actionInvocation, callbackId);
                                        }
                                    }

                                    @Override
                                    public void failure(ActionInvocation actionInvocation, UpnpResponse operation, String defaultMsg) {
                                        if (listener != null) {
                                            listener.mediaRenderFailure(actionInvocation, operation, defaultMsg, callbackId);
                                        }
                                    }
                                });
                            }

                        });
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String msg) {
                        // Prefixes the text so the listener can see that the chain broke at its
                        // first step; for example, "Timeout" becomes "stop failure:Timeout".
                        msg = "stop failure:" + msg;
                        if (listener != null) {
                            listener.mediaRenderFailure(invocation, operation, msg, callbackId);
                        }
                    }

                });
            }
        }
    }

    /**
     * Sets the new URI and then starts playing it, without stopping first.
     *
     * @param videoURI the video URI
     * @param listener the listener
     */
    public static void playNewItem2(final String videoURI, final TransportListener listener, final int callbackId) {
        // Same as playNewItem but without the Stop step.
        Device localDevice = RemoteDeviceManger.getInstance().getUserSelectDevice();
        if (localDevice != null) {
            final Service avService = localDevice.findService(RemoteDeviceManger.AV_TRANSPORT_SERVICE);
            if (avService != null) {
                final ControlPoint controlPoint = RemoteDeviceManger.getInstance().getControlPoint();

                // Built first and executed at the end. Play runs only from this callback's
                // success.
                SetAVTransportURI setURI = new SetAVTransportURI(avService, videoURI) {

                    @Override
                    public void failure(ActionInvocation arg0, UpnpResponse arg1, String arg2) {
                        // Adds a prefix so this failure can be told apart from one reported by the
                        // Play step, which is passed on unchanged; for example, "Timeout" becomes
                        // "play failure msg:Timeout".
                        arg2 = "play failure msg:" + arg2;
                        if (listener != null) {
                            listener.mediaRenderFailure(arg0, arg1, arg2, callbackId);
                        }
                    }

                    @Override
                    public void success(ActionInvocation arg0) {
                        controlPoint.execute(new Play(avService) {
                            @Override
                            public void success(ActionInvocation actionInvocation) {
                                if (listener != null) {
                                    listener.mediaRenderSuccess(actionInvocation, callbackId);
                                }
                            }

                            @Override
                            public void failure(ActionInvocation actionInvocation, UpnpResponse operation, String defaultMsg) {
                                if (listener != null) {
                                    listener.mediaRenderFailure(actionInvocation, operation, defaultMsg, callbackId);
                                }
                            }
                        });
                    }
                };
                controlPoint.execute(setURI);
            }
        }
    }

    /**
     * Seek.
     *
     * @param seekmode the seekmode
     * @param target   the target
     * @param listener the listener
     */
    public static void seek(SeekMode seekmode, String target, final TransportListener listener, final int callbackId) {
        // Sends target exactly as given. Its format has to match seekmode; for REL_TIME, for
        // example, a UPnP time string such as "00:01:30" moves to ninety seconds in.
        Device localDevice = RemoteDeviceManger.getInstance().getUserSelectDevice();
        if (localDevice != null) {
            Service avService = localDevice.findService(RemoteDeviceManger.AV_TRANSPORT_SERVICE);
            if (avService != null)
                RemoteDeviceManger.getInstance().getControlPoint().execute(new Seek(avService, seekmode, target) {
                    @Override
                    public void success(ActionInvocation actionInvocation) {
                        if (listener != null) {
                            listener.mediaRenderSuccess(actionInvocation, callbackId);
                        }
                    }

                    @Override
                    public void failure(ActionInvocation actionInvocation, UpnpResponse operation, String defaultMsg) {
                        if (listener != null) {
                            listener.mediaRenderFailure(actionInvocation, operation, defaultMsg, callbackId);
                        }
                    }
                });
        }
    }

    /**
     * Passes currentVolume to the renderer with no range check here. The listener finds out only
     * whether the renderer accepted it, not the resulting level.
     */
    public static void setVolume(long currentVolume, final TransportListener listener, final int callbackId) {
        Device device = RemoteDeviceManger.getInstance().getUserSelectDevice();
        if (device != null) {
            // Uses the same id-based RenderingControl lookup as getVolume and ismute, with the
            // same silent return when it is missing.
            Service renderingService = device.findService(new UDAServiceId("RenderingControl"));
            if (renderingService != null) {
                RemoteDeviceManger.getInstance().getControlPoint().execute(new SetVolume(renderingService, currentVolume) {

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                        if (listener != null) {
                            listener.mediaRenderFailure(invocation, operation, defaultMsg, callbackId);
                        }
                    }

                    @Override
                    public void success(ActionInvocation invocation) {
                        if (listener != null) {
                            listener.mediaRenderSuccess(invocation, callbackId);
                        }
                    }

                });
            }
        }
    }

    /**
     * Stop.
     *
     * @param listener the listener
     */
    public static void stop(final TransportListener listener, final int callbackId) {
        // Stops playback on its own. Unlike the Stop step in playNewItem, a failure here is
        // reported with its text unchanged.
        Device localDevice = RemoteDeviceManger.getInstance().getUserSelectDevice();
        if (localDevice != null) {
            Service avService = localDevice.findService(RemoteDeviceManger.AV_TRANSPORT_SERVICE);
            if (avService != null)
                RemoteDeviceManger.getInstance().getControlPoint().execute(new Stop(avService) {
                    @Override
                    public void success(ActionInvocation actionInvocation) {
                        if (listener != null) {
                            listener.mediaRenderSuccess(actionInvocation, callbackId);
                        }
                    }

                    @Override
                    public void failure(ActionInvocation actionInvocation, UpnpResponse operation, String defaultMsg) {
                        if (listener != null) {
                            listener.mediaRenderFailure(actionInvocation, operation, defaultMsg, callbackId);
                        }
                    }
                });
        }
    }

}
