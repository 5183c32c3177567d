/*
 * Moves the error overlay window so that its text view is centred under the finger, using the
 * sizes measured in FloatViewService.onCreate.
 */
package cnc.cad.h2p;

import android.view.MotionEvent;
import android.view.View;

final class ErrorDragListener implements View.OnTouchListener {
	private FloatViewService service;
	ErrorDragListener(FloatViewService floatViewService) {
        this.service = floatViewService;
    }
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        // Example: raw x 300 and measured width 120 give window x 240, and y is lifted a further
        // 25 px; returning false leaves the touch to the click listener.
        service.errorParams.x = (int) event.getRawX() - FloatViewService.errorView.getMeasuredWidth() / 2;
        service.errorParams.y = (int) event.getRawY() - FloatViewService.errorView.getMeasuredHeight() / 2 - 25;
        service.windowManager.updateViewLayout(service.errorLayout, service.errorParams);
        return false;
	}
}
