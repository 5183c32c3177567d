/*
 * Reports a video playback error for a video id, flag and error code on the IntentService worker
 * thread. startReport always sends flag 2.
 */
package cn.evvevo.v1_5.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.evvevo.v1_5.request.VideoPlayErrorReportRequest;
import cn.evvevo.v1_5.result.VideoPlayErrorReportResult;

/**
 * @ClassName: VideoPlayErrorReportIntentService
 * @Description: 上报异常IntentService
 */
public class VideoPlayErrorReportIntentService extends IntentService {
	
	public VideoPlayErrorReportIntentService() {
		super(VideoPlayErrorReportIntentService.class.getName());
	}
	
	public static void startReport(Context context, String id, int errCode) {
		Intent service = new Intent(context, VideoPlayErrorReportIntentService.class);
        service.putExtra("extra_video_id", id);
        service.putExtra("extra_flag", 2);
        service.putExtra("extra_error_code", errCode);
        context.startService(service);
	}
    
    @Override
    protected void onHandleIntent(Intent intent) {
    	if (intent != null) {
    		String id = intent.getStringExtra("extra_video_id");
    		// Missing extras fall back to flag 2 and error code -1.
    		int flag = intent.getIntExtra("extra_flag", 2);
    		int errCode = intent.getIntExtra("extra_error_code", -1);
    		VideoPlayErrorReportRequest reportTask = new VideoPlayErrorReportRequest(this, new VideoPlayErrorReportResult(this), id, flag, errCode);
    		// The request is sent directly from this worker thread, not through a task dispatcher.
    		reportTask.directSend();
    	}
    }
}
