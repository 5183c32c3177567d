// Stand-in for Cling, the UPnP control point library: org.fourthline.cling.model.ModelUtil: formats
// seconds as the H:MM:SS time that UPnP seek targets use, e.g. 90 as "0:01:30".
package org.fourthline.cling.model;

import java.util.Locale;

public final class ModelUtil {

    private ModelUtil() {
    }

    public static String toTimeString(long seconds) {
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
