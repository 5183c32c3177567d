/*
 * Implements PlaylistSource with method bodies that do no work. Loading the class also constructs
 * a DefaultSegmentList in its static block.
 */
package cnc.cad.download.impl;

import cnc.cad.live.PlaylistSource;
import cnc.cad.download.model.SegmentResult;

public class DefaultSegmentCallback implements PlaylistSource {

	static {
		DefaultSegmentCallback.class.getSimpleName();
		new DefaultSegmentList();
	}

	@Override
	public final String getPlaylist(long timestamp) {
		return "";
	}

	@Override
	public final void loadPlaylist(SegmentResult result, String gid) {
	}

	public final synchronized void reset() {
	}

}
