package cnc.cad.h2p;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 redraws the stats panel and message 2 the error panel. Both run on the handler's
 * thread, never the Timer thread.
 */
final class StatsHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
    	switch(msg.what) {
    	case 1: //stats
			// The labels do not match the field names. SocketReaderThread fills jitter from "us"
			// and rttMs from "ds", so keep the two in step.
			StringBuffer sb = new StringBuffer()
				.append("P2P_VERSION:" + "V2.2.7" +"\n")
				.append("Live: http-datasize[" + P2pState.stats.idleMs + "]" +"\n")
				.append("Live: p2p-datasize[" + P2pState.stats.lastByteMs + "]" +"\n")
				.append("Vod: http-success[" + P2pState.stats.segmentIndex + "]-fail[" + P2pState.stats.bitrate + "]" +"\n")
				.append("Vod: p2p-success[" + P2pState.stats.width + "]-fail[" + P2pState.stats.height + "]" +"\n")
				.append("p2pUpSpeed[" + P2pState.stats.jitter + "KB/s]-p2pDlSpeed[" + P2pState.stats.rttMs + "KB/s]" +"\n")
				.append("p2pUpPeerCount[" + P2pState.stats.throughput + "]-p2pDownPeerCount[" + P2pState.stats.downPeerCount + "]" +"\n")
				.append("p2pUploadDataSize[" + P2pState.stats.firstByteMs + "KB]" +"\n");
			// The views are set in FloatViewService.onCreate; a message handled before that throws
			// NullPointerException.
			FloatViewService.statsView.setText(sb.toString());
    		break;
    	case 2: //error
			StringBuffer errsb = new StringBuffer()
				.append("Err_Code:" + FloatViewService.errorCode +"\n")
				.append("Err_Msg:" + FloatViewService.errorMsg +"\n");
			FloatViewService.errorView.setText(errsb.toString());
    		break;
    	}
    }
}
