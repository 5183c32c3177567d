/*
 * Groups the P2P, seed and origin server addresses with a gid.
 */
package cnc.cad.download.model;

public final class ServerInfo {

	public String p2pServer;
	
	public String seedServer;
	
	public String originUrl;
	
	public String gid;
	
}
