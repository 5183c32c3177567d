/*
 * Rewrites the overlay text: message 1 formats P2pState.stats into the stats view, message 2 shows
 * FloatViewService's stored error code and message, and other codes are ignored.
 */
package cnc.cad.h2p;

import android.os.Handler;
import android.os.Message;

final class StatsHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
    	switch(msg.what) {
    	case 1: //stats
			// Needs P2pState.stats and the static text views to exist when the message is handled;
			// speeds are shown as KB/s and the upload total as KB, as received over the socket.
			StringBuffer sb = new StringBuffer()
				.append("P2P_VERSION:" + "V2.2.7" +"\n")
				.append("Live: http-datasize[" + P2pState.stats.httpDataSize + "]" +"\n")
				.append("Live: p2p-datasize[" + P2pState.stats.p2pDataSize + "]" +"\n")
				.append("Vod: http-success[" + P2pState.stats.httpSuccessCount + "]-fail[" + P2pState.stats.httpFailureCount + "]" +"\n")
				.append("Vod: p2p-success[" + P2pState.stats.p2pSuccessCount + "]-fail[" + P2pState.stats.p2pFailureCount + "]" +"\n")
				.append("p2pUpSpeed[" + P2pState.stats.p2pUpSpeed + "KB/s]-p2pDlSpeed[" + P2pState.stats.p2pDownSpeed + "KB/s]" +"\n")
				.append("p2pUpPeerCount[" + P2pState.stats.upPeerCount + "]-p2pDownPeerCount[" + P2pState.stats.downPeerCount + "]" +"\n")
				.append("p2pUploadDataSize[" + P2pState.stats.uploadDataSize + "KB]" +"\n");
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
