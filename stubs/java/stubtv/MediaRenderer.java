// Stand-in for a TV on the network, a UPnP media renderer (a device: not rebuilt, no picture, no
// sound): the one device that the stand-in Cling control point finds. Its AVTransport and
// RenderingControl services keep the transport state, media URI, position (seconds) and volume as
// the actions set them, refuse what a renderer refuses, and each change of the transport state
// goes to the AVTransport subscriptions as a LastChange event.
package stubtv;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceId;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportState;

public final class MediaRenderer {

    private static final MediaRenderer INSTANCE = new MediaRenderer();

    private TransportState transportState = TransportState.STOPPED;
    private String uri;
    /**
     * Only Seek and SetAVTransportURI change this, so GetPositionInfo gives the same seconds
     * during play, whereas a real renderer's position advances while it plays.
     */
    private long position;
    private long volume = 50;

    private final Service avTransport = new Service() {
        @Override
        public void invoke(ActionInvocation invocation) throws Exception {
            avTransport(invocation);
        }
    };

    private final Service renderingControl = new Service() {
        @Override
        public void invoke(ActionInvocation invocation) throws Exception {
            renderingControl(invocation);
        }
    };

    private final RemoteDevice device = new RemoteDevice() {
        @Override
        public DeviceType getType() {
            return new UDADeviceType("MediaRenderer");
        }

        @Override
        public DeviceDetails getDetails() {
            return new DeviceDetails("客厅电视");
        }

        @Override
        public Service findService(ServiceType serviceType) {
            return serviceType.equals(new UDAServiceType("AVTransport")) ? avTransport
                    : serviceType.equals(new UDAServiceType("RenderingControl")) ? renderingControl : null;
        }

        @Override
        public Service findService(UDAServiceId serviceId) {
            return serviceId.equals(new UDAServiceId("AVTransport")) ? avTransport
                    : serviceId.equals(new UDAServiceId("RenderingControl")) ? renderingControl : null;
        }
    };

    public static MediaRenderer getInstance() {
        return INSTANCE;
    }

    public RemoteDevice getDevice() {
        return device;
    }

    public synchronized TransportState getTransportState() {
        return transportState;
    }

    public synchronized String getUri() {
        return uri;
    }

    public synchronized long getPosition() {
        return position;
    }

    public synchronized long getVolume() {
        return volume;
    }

    private synchronized void avTransport(ActionInvocation invocation) throws Exception {
        Object[] in = invocation.getInput();
        switch (invocation.getActionName()) {
        case "SetAVTransportURI":
            uri = (String) in[0];
            position = 0;
            setTransportState(TransportState.STOPPED);
            break;
        case "Play":
            needMedia();
            setTransportState(TransportState.PLAYING);
            break;
        case "Pause":
            if (transportState != TransportState.PLAYING) {
                throw new Exception("Transition not available");
            }
            setTransportState(TransportState.PAUSED_PLAYBACK);
            break;
        case "Stop":
            setTransportState(TransportState.STOPPED);
            break;
        case "Seek":
            needMedia();
            // a REL_TIME target, H:MM:SS
            String[] t = ((String) in[1]).split(":");
            position = Long.parseLong(t[0]) * 3600 + Long.parseLong(t[1]) * 60 + Long.parseLong(t[2]);
            break;
        case "GetPositionInfo":
            invocation.setOutput(new PositionInfo(position));
            break;
        default:
            throw new Exception("Invalid Action");
        }
    }

    private synchronized void renderingControl(ActionInvocation invocation) throws Exception {
        switch (invocation.getActionName()) {
        case "SetVolume":
            // Any value is stored as given; the UPnP Volume variable has an allowed value range,
            // which this stub does not check.
            volume = (Long) invocation.getInput()[0];
            break;
        default:
            throw new Exception("Invalid Action");
        }
    }

    private void needMedia() throws Exception {
        if (uri == null) {
            throw new Exception("No media");
        }
    }

    private void setTransportState(TransportState state) {
        if (state != transportState) {
            transportState = state;
            // The event carries only TransportState, whereas a renderer also reports its other
            // changed AVTransport variables through LastChange, such as AVTransportURI after
            // SetAVTransportURI.
            avTransport.sendEvent("LastChange", "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/AVT/\"><InstanceID val=\"0\">"
                    + "<TransportState val=\"" + state + "\"/></InstanceID></Event>");
        }
    }
}
