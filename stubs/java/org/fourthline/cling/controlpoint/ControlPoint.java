// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.controlpoint.ControlPoint: searches the network for devices, which the
// registry is then told of, and runs actions and subscriptions off the caller's thread, as the
// library does, on one worker thread in the order they were handed in. The network of this build
// holds one device, the stand-in TV (stubtv.MediaRenderer), which answers every search.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.registry.Registry;

import stubtv.MediaRenderer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ControlPoint {

    private static final String TAG = "ControlPoint";

    private final Registry registry;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public void search() {
        worker.execute(() -> registry.addDevice(MediaRenderer.getInstance().getDevice()));
    }

    public void execute(ActionCallback callback) {
        worker.execute(callback);
    }

    public void execute(SubscriptionCallback callback) {
        worker.execute(callback);
    }
}
