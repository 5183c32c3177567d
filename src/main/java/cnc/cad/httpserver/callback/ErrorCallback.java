/*
 * Declares two callbacks, one for an error and one for a reset.
 */
package cnc.cad.httpserver.callback;

public interface ErrorCallback {

    public void onError();
    public void onReset();

}
