/*
 * Timer task that calls WebService.access$4300 with 0 and WebService.access$4800 with null on its
 * service, then logs that it ran.
 */
package cnc.cad.httpserver.service;

import android.util.Log;

import java.util.TimerTask;

final class ResetTask extends TimerTask {
  private WebService service;
  
  ResetTask(WebService service) {
    super();
    this.service = service;
  }
  
  @Override
  public final void run() {
    WebService.access$4300(this.service, 0);
    WebService.access$4800(this.service, null);
    Log.d("WebService", "ResetTask executed.");
  }
}
