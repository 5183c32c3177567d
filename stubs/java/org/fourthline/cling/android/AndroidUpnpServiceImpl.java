// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.android.AndroidUpnpServiceImpl: the Android service that starts the UPnP
// stack when it is created; subclasses bind it.
package org.fourthline.cling.android;

import android.app.Service;

import org.fourthline.cling.UpnpService;

public abstract class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;

    @Override
    public void onCreate() {
        super.onCreate();
        upnpService = new UpnpService();
    }
}
