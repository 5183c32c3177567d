package cnc.cad.download.model;

/**
 * Holder of connection details. Every field starts null.
 */
public final class ServerInfo {

	public String ip;
	
	public String sessionId;
	
	public String token;
	
	public String userAgent;
	
}
