/*
 * Click listener for the stats overlay text that ignores every click and keeps no reference to the
 * service.
 */
package cnc.cad.h2p;

import android.view.View;

final class StatsClickListener implements View.OnClickListener {

	StatsClickListener(FloatViewService floatViewService) {
    }

	@Override
	public final void onClick(View v) {
		return;
	}
}
