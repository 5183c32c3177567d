/*
 * Click listener for the error overlay text that ignores every click and keeps no reference to the
 * service.
 */
package cnc.cad.h2p;

import android.view.View;

final class ErrorClickListener implements View.OnClickListener {

	ErrorClickListener(FloatViewService floatViewService) {
    }

	@Override
	public final void onClick(View v) {
		return;
	}
}
