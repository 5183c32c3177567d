/*
 * Handles the reply to a video play error report: parseResponse ignores the stream entirely and
 * always returns false.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;

public class VideoPlayErrorReportResult extends BaseResult {

    public VideoPlayErrorReportResult(Context ctx){
        super(ctx);
    }

    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        return false;
    }

}
