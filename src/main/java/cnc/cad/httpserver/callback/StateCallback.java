/*
 * Declares two callbacks, one for readiness and one for changes in the playing state.
 */
package cnc.cad.httpserver.callback;

public interface StateCallback {
	
    public void onReady();
    public void onStateChanged(boolean playing);
    
}
