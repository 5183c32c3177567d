/*
 * Binder that takes a WebService but keeps no reference to it and adds no methods.
 */
package cnc.cad.httpserver.service;

import android.os.Binder;

public final class WebServiceBinder extends Binder {

	public WebServiceBinder(WebService service) {
	}
}
