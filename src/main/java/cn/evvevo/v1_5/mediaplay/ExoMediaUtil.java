/*
 * Chooses a RenderBuilder for a URL by inspecting its text; only HLS is built, and every other URL
 * throws.
 */
package cn.evvevo.v1_5.mediaplay;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.util.Util;

import java.util.Locale;

public class ExoMediaUtil {

    public static final String EXT_M3U8 = "m3u8";
    public static final String EXT_MP4 = "mp4";

    public static final int TYPE_HLS = 0;
    public static final int TYPE_MP4 = 1;
    public static final int TYPE_OTHER = 2;

    public static RenderBuilder getRendererBuilder(Context context, String url) {
        // The user agent string is built from the app context and passed to the HLS builder.
        String userAgent = Util.getUserAgent(context, "KdsMediaPlay");
        int type = getContentType(url);
        switch (type) {
            case TYPE_HLS:
                return new HlsRendererBuilder(context, userAgent, Uri.parse(url).toString());
            default:
                // Any type other than HLS, including MP4, fails here, so callers must be ready for
                // IllegalStateException.
                throw new IllegalStateException("Unsupported url: " + url);
        }
    }

    public static int getContentType(String filename) {
        int type = TYPE_OTHER;
        filename = filename.toLowerCase(Locale.getDefault());
        // The match is a case-insensitive substring test anywhere in the string, so live.M3U8?t=1
        // counts as HLS.
        if (filename.contains(EXT_M3U8)) {
            type = TYPE_HLS;
        }
        return type;
    }

}
